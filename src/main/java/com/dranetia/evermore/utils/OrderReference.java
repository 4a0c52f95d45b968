/*
 * Mutable holder for one order or trade record, with identifiers, instrument details, quantities,
 * prices, times and remarks; Global keeps these in OrderData and TradeData under Integer keys.
 */
package com.dranetia.evermore.utils;

public class OrderReference {
	
	public int IntOrdNo;
	public String BookType;
	public String Gateway;
	public String AccountType;
	public String ClientCode;
	public String ExchOrdNo;
	public String Symbol;
	public String Exchange;
	public String TradeNo;
	public String TokenNo;
	public String InstrumentName;
	public String Series;
	public String ExpiryDate;
	public String GtdTime;
	public float StrikePrice;
	public float TradePrice;
	public String BuySell;
	
	/**
	 * Quantities start at 0 and strings at null; nothing here checks that they agree.
	 */
	public int Qty;
	public int QtyTraded;
	public int QtyTradedTotal;
	public int QtyRemaining;
	public int QtyDisclosed;
	public int QtyDiscRemaining;
	
	public float OrderPrice;
	public float TriggerPrice ;
	public String ValidityType;
	public String EntryTime;
	public String ModifiedTime;
	public String TriggerTime;
	public String TradeTime;
	public String ExchRemarks;
	public String UserRemarks;
	
	
	public OrderReference() {
		
	}
  
}
