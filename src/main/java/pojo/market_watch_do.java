/*
 * Holds one market-watch row as six text fields whose accessors each lock the instance. To refresh
 * ltp, bid, ask and change as one consistent row, writer and reader must both synchronize on the
 * object around the whole group.
 */
package pojo;

public class market_watch_do {

	private String symbol,ltp,bid,ask,change,change_per;

	public synchronized String getSymbol() {
		return symbol;
	}

	public synchronized void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public synchronized String getLtp() {
		return ltp;
	}

	public synchronized void setLtp(String ltp) {
		this.ltp = ltp;
	}

	public synchronized String getBid() {
		return bid;
	}

	public synchronized void setBid(String bid) {
		this.bid = bid;
	}

	public synchronized String getAsk() {
		return ask;
	}

	public synchronized void setAsk(String ask) {
		this.ask = ask;
	}

	public synchronized String getChange() {
		return change;
	}

	public synchronized void setChange(String change) {
		this.change = change;
	}

	/**
	 * change_per is stored separately from change. Nothing derives it from change or from ltp.
	 */
	public synchronized String getChange_per() {
		return change_per;
	}

	public synchronized void setChange_per(String change_per) {
		this.change_per = change_per;
	}

}
