/*
 * Holds one index update as strings, such as name, value, percent change and close, together with
 * a list of value/time entries and a flag for showing a chart. setDisplayName and setSRNo derive
 * DisplayName and SRNo from Exchange and IndexName, so those two must be set first. setSRNo also
 * overwrites DisplayName for the indices it recognises, so calling it after setDisplayName is what
 * keeps its label.
 */
package pojo;

import java.util.ArrayList;

public class IndexBroadcastDo {

	private String GatewayId;
	private String Exchange;
	private String ExchangeTimeStamp;
	private String IndexName;
	private String IndexValue;
	/**
	 * Starts as "0.00", so the getter returns a numeric string before any update sets it.
	 */
	private String PercentChange="0.00";
	private String CloseIndex;
	private String SRNo;
	private String DisplayName;
	/**
	 * Starts as an empty list, and the getter returns this same list, so entries callers add to it
	 * stay on this object.
	 */
	private ArrayList<String> ValueTime=new ArrayList<String>();
	private Boolean IsChartDisplay=false;

	public synchronized String getGatewayId() {
		return GatewayId;
	}

	public synchronized void setGatewayId(String gatewayId) {
		GatewayId = gatewayId;
	}

	public synchronized String getExchange() {
		return Exchange;
	}

	public synchronized void setExchange(String p_Exchange) {
		Exchange = p_Exchange;
	}

	public synchronized String getExchangeTimeStamp() {
		return ExchangeTimeStamp;
	}

	public synchronized void setExchangeTimeStamp(String p_ExchangeTimeStamp) {
		ExchangeTimeStamp = p_ExchangeTimeStamp;
	}

	public synchronized String getIndexName() {
		return IndexName;
	}

	public synchronized void setIndexName(String p_Name) {
		IndexName = p_Name;
	}

	public synchronized String getIndexValue() {
		return IndexValue;
	}

	public synchronized void setIndexValue(String p_IndexValue) {
		IndexValue = p_IndexValue;
	}

	public synchronized String getPercentChange() {
		return PercentChange;
	}

	public synchronized void setPercentChange(String pPercentChange) {
		PercentChange = pPercentChange;
	}

	public synchronized String getCloseIndex() {
		return CloseIndex;
	}

	public synchronized void setCloseIndex(String pCloseIndex) {
		CloseIndex = pCloseIndex;
	}
     
	public String getDisplayName() {
		return DisplayName;
	}
	/**
	 * An Exchange containing NSE gives "NSE Nifty Bank" for IndexName "Nifty Bank". Any other
	 * exchange is used as given, so "BSE" gives "BSE SENSEX". Throws NullPointerException if
	 * Exchange is null.
	 */
	public void setDisplayName() {
		if(Exchange.contains("NSE"))
			DisplayName="NSE "+IndexName;
		else
			DisplayName=Exchange+" "+IndexName;
	}

	public ArrayList<String> getValueTime() {
		return ValueTime;
	}

	public void setValueTime(ArrayList<String> valueTime) {
		ValueTime = valueTime;
	}

	public Boolean getIsChartDisplay() {
		return IsChartDisplay;
	}

	public void setIsChartDisplay(Boolean isChartDisplay) {
		IsChartDisplay = isChartDisplay;
	}
	
	public String getSRNo() {
		return SRNo;
	}

	public void setSRNo() {
		// Matching is exact and case-sensitive after trimming, so " Nifty 50 " maps to "01", but
		// "NIFTY 50" falls through to "0" and keeps its earlier DisplayName. The codes are
		// zero-padded, so comparing them as strings orders them the same as their numbers.
		if(IndexName.trim().equals("Nifty 50")){
			SRNo="01";
			DisplayName="Nifty 50";
		}else if(IndexName.trim().equals("SENSEX")){
			SRNo="02";
			DisplayName="Sensex";
		}else if(IndexName.trim().equals("Nifty 100")){
			SRNo="03";
			DisplayName="Nifty 100";
		}else if(IndexName.trim().equals("BSE100")){
			SRNo="04";
			DisplayName="S&P BSE 100";
		}else if(IndexName.trim().equals("Nifty 500")){
			SRNo="05";
			DisplayName="Nifty 500";
		}else if(IndexName.trim().equals("BSE500")){
			SRNo="06";
			DisplayName="S&P BSE 500";
		}else if(IndexName.trim().equals("Nifty Midcap 50")){
			SRNo="07";
			DisplayName="Nifty MidCap 50";
		}else if(IndexName.trim().equals("MIDCAP")){
			SRNo="08";
			DisplayName="S&P BSE Midcap";
		}else if(IndexName.trim().equals("Nifty Bank")){
			SRNo="09";
			DisplayName="Nifty Bank";
		}else if(IndexName.trim().equals("BANKEX")){
			SRNo="10";
			DisplayName="S&P BSE Bankex";
		}
		else {
			SRNo="0";
		}
	}
}
