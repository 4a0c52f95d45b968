/*
 * Carries an account balance snapshot as strings: LegerBalance, cash released, utilized and
 * available margin, M2MLoss, and a list of per-exchange utilization entries. Unlike most holders
 * in this package, its accessors are not synchronized.
 */
package pojo;

import java.util.ArrayList;

public class BalanceDo {

	private String LegerBalance;
	private String CashReleased;
	private String UtilizedMargin;
	private String AvailabelMargin;
	private String M2MLoss;
	/**
	 * Starts as an empty list, so getExchangeUtilize returns a non-null list unless a caller
	 * passes null to the setter. The getter hands out this same list, so callers that add to it
	 * change this object.
	 */
	private ArrayList<String> ExchangeUtilize=new ArrayList<String>();
	public String getLegerBalance() {
		return LegerBalance;
	}
	public void setLegerBalance(String legerBalance) {
		LegerBalance = legerBalance;
	}
	public String getCashReleased() {
		return CashReleased;
	}
	public void setCashReleased(String cashReleased) {
		CashReleased = cashReleased;
	}
	public String getUtilizedMargin() {
		return UtilizedMargin;
	}
	public void setUtilizedMargin(String utilizedMargin) {
		UtilizedMargin = utilizedMargin;
	}
	public String getAvailabelMargin() {
		return AvailabelMargin;
	}
	public void setAvailabelMargin(String availabelMargin) {
		AvailabelMargin = availabelMargin;
	}
	public String getM2MLoss() {
		return M2MLoss;
	}
	public void setM2MLoss(String m2mLoss) {
		M2MLoss = m2mLoss;
	}
	public ArrayList<String> getExchangeUtilize() {
		return ExchangeUtilize;
	}
	public void setExchangeUtilize(ArrayList<String> exchangeUtilize) {
		ExchangeUtilize = exchangeUtilize;
	}
}
