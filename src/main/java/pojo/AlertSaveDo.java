/*
 * Holds one price alert record as plain strings: the gateway and exchange, the watched token and
 * symbol, a base last-traded price, drop and rise thresholds given both as values and as
 * percentages, a status, a time and open interest. No field is parsed or checked, so callers
 * convert the strings themselves. Every getter and setter is synchronized on the instance, so a
 * value written on one thread is visible to a later read on another.
 */
package pojo;

public class AlertSaveDo {

	private String id;
	private String GatewayId;
	private String Exchange;
	private String TokenNumber;
	private String Status;
	private String Symbol;
	/**
	 * Drop and rise thresholds are each stored twice, as an absolute value and as a percentage.
	 * The class keeps no link between a value and its percentage, so setting one leaves the other
	 * unchanged.
	 */
	private String BaseLtp;
	private String DropValue;
	private String RisesValue;
	private String DropPer;
	/**
	 * This field holds the time value and is reached only through getTime and setTime.
	 */
	private String Time;
	private String RisesPer;
	public synchronized String getOpenInterest() {
		return OpenInterest;
	}
	public synchronized void setOpenInterest(String openInterest) {
		OpenInterest = openInterest;
	}
	private String OpenInterest;
	
	public synchronized String getId() {
		return id;
	}
	public synchronized void setId(String pId) {
		id = pId;
	}
	public synchronized String getGatewayId() {
		return GatewayId;
	}
	public synchronized void setGatewayId(String p_GatewayId) {
		GatewayId = p_GatewayId;
	}
	public synchronized String getExchange() {
		return Exchange;
	}
	public synchronized void setExchange(String p_Exchange) {
		Exchange = p_Exchange;
	}
	public synchronized String getTokenNumber() {
		return TokenNumber;
	}
	public synchronized void setTokenNumber(String p_TokenNumber) {
		TokenNumber = p_TokenNumber;
	}	 
	public synchronized String getTime() {
		return Time;
	}
	public synchronized void setTime(String p_Time) {
		Time = p_Time;
	}
	public synchronized String getStatus() {
		return Status;
	}
	public synchronized void setStatus(String pStatus) {
		Status = pStatus;
	}
	public synchronized String getSymbol() {
		return Symbol;
	}
	public synchronized void setSymbol(String p_Symbol) {
		Symbol = p_Symbol;
	}
	public synchronized String getBaseLtp() {
		return BaseLtp;
	}
	public synchronized void setBaseLtp(String p_BaseLtp) {
		BaseLtp = p_BaseLtp;
	}
	public synchronized String getDropValue() {
		return DropValue;
	}
	public synchronized void setDropValue(String p_DropValue) {
		DropValue = p_DropValue;
	}
	public synchronized String getRisesValue() {
		return RisesValue;
	}
	public synchronized void setRisesValue(String p_RiseValue) {
		RisesValue = p_RiseValue;
	}
	public synchronized String getDropPer() {
		return DropPer;
	}
	public synchronized void setDropPer(String p_DropPer) {
		DropPer = p_DropPer;
	}
	public synchronized String getRisesPer() {
		return RisesPer;
	}
	public synchronized void setRisesPer(String p_RisePer) {
		RisesPer = p_RisePer;
	}
}
