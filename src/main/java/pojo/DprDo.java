/*
 * Pairs a token on a given gateway and exchange with a low and a high price, plus its own Dpr_ID.
 * All values are held as strings with no range check, so nothing keeps LowPrice at or below
 * HighPrice.
 */
package pojo;

public class DprDo {

	private String GatewayId;
	private String Exchange;
	private String TokenNo;
	private String LowPrice;
	private String HighPrice;
	private String Dpr_ID;
	
	/**
	 * This getter is not synchronized; every other accessor in the class is synchronized on the
	 * instance.
	 */
	public String getDpr_ID() {
		return Dpr_ID;
	}

	public synchronized void setDpr_ID(String dpr_ID) {
		Dpr_ID = dpr_ID;
	}

	public synchronized String getTokenNo() {
		return TokenNo;
	}

	public synchronized void setTokenNo(String tokenNo) {
		TokenNo = tokenNo;
	}

	public synchronized String getGatewayId() {
		return GatewayId;
	}

	public synchronized void setGatewayId(String gatewayId) {
		GatewayId = gatewayId;
	}

	public synchronized String getExchange() {
		return Exchange;
	}

	public synchronized void setExchange(String exchange) {
		Exchange = exchange;
	}

	public synchronized String getLowPrice() {
		return LowPrice;
	}

	public synchronized void setLowPrice(String lowPrice) {
		LowPrice = lowPrice;
	}

	public synchronized String getHighPrice() {
		return HighPrice;
	}

	public synchronized void setHighPrice(String highPrice) {
		HighPrice = highPrice;
	}
}
