/*
 * Holds one depository stock holding as strings: gateway name, token, ISINNumber, held quantity,
 * the matching NSE and BSE token numbers and symbols, ATp and a last-traded price. It carries no
 * logic, and quantities and prices are left unparsed for callers.
 */
package pojo;

public class DPStockDo{
	
	private String GatewayName;
	private String TokenNo;
	private String ISINNumber;
	private String DPStockQty;
	private String NSETokenNo;
	private String NSESymbol;
	private String BESTokenNo;
	private String BSESymbol;
	private String ATp;
	/**
	 * Defaults to "0.0" rather than null, so a holding with no price set yet still yields a string
	 * that parses as a number.
	 */
	private String LTP = "0.0";
	
	
	public String getGatewayName() {
		return GatewayName;
	}
	public void setGatewayName(String gatewayName) {
	}
	public String getTokenNo() {
		return TokenNo;
	}
	public void setTokenNo(String tokenNo) {
		TokenNo = tokenNo;
	}
	public String getISINNumber() {
		return ISINNumber;
	}
	public void setISINNumber(String iSINNumber) {
		ISINNumber = iSINNumber;
	}
	public String getDPStockQty() {
		return DPStockQty;
	}
	public void setDPStockQty(String dPStockQty) {
		DPStockQty = dPStockQty;
	}
	public String getNSETokenNo() {
		return NSETokenNo;
	}
	public void setNSETokenNo(String nSETokenNo) {
		NSETokenNo = nSETokenNo;
	}
	public String getNSESymbol() {
		return NSESymbol;
	}
	public void setNSESymbol(String nSESymbol) {
		NSESymbol = nSESymbol;
	}
	public String getBESTokenNo() {
		return BESTokenNo;
	}
	public void setBESTokenNo(String bESTokenNo) {
		BESTokenNo = bESTokenNo;
	}
	public String getBSESymbol() {
		return BSESymbol;
	}
	public void setBSESymbol(String bSESymbol) {
		BSESymbol = bSESymbol;
	}
	public String getATp() {
		return ATp;
	}
	public void setATp(String aTp) {
		ATp = aTp;
	}
	public String getLTP() {
		return LTP;
	}
	public void setLTP(String lTP) {
		LTP = lTP;
	}
}
