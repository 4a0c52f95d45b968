/*
 * Holds one order record as 46 text fields, each with a getter and a setter, and implements
 * Serializable so whole records can pass through Java object streams. Every field is a String,
 * including prices, quantities and times, so callers parse and format values themselves. No setter
 * validates, converts or touches another field: a value, null included, is stored exactly as
 * given, and each getter returns null until its setter has run. Nothing takes a lock, so an
 * instance shared between threads needs outside synchronization.
 */
package pojo;

import java.io.Serializable;

public class OrderBook_Do implements Serializable{

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
	 * removing or renaming a field or method here makes records serialized before the change fail
	 * to deserialize with InvalidClassException.
	 */
	private String Lotsize,PriceTick,DprLow,DprHigh,GatewayId,Exchange,UniqueId,IntOrderNo,ExchOrderNo,Symbol,ExpiryDate,StrikePrice,Series,InstrumentName,BookType,ValidityType,
	BuySell,OrderPrice,TriggerPrice,MarketProtection,Qty,QtyRemaining,QtyTraded,QtyTradedTotal,QtyDisclosed,QtyDiscRemaining,QtyMinFill,EntryTime,ModifiedTime,GtdTime,
	TriggerTime,OrderStatus,AccountType,ClientCode,MemberId,CtclId,LocationId,Multiplier,PriceDivisor,UserRemarks,ExchRemarks,ClOrderNo,OriglClOrderNo,
	StrategyId,StsNo,TokenNo;

	public String getLotsize() {
		return Lotsize;
	}

	public void setLotsize(String lotsize) {
		this.Lotsize = lotsize;
	}

	public String getPriceTick() {
		return PriceTick;
	}

	public void setPriceTick(String priceTick) {
		this.PriceTick = priceTick;
	}
	/**
	 * DprLow and DprHigh are set separately. Nothing checks that they parse as numbers or that the
	 * low value is below the high one.
	 */
	public String getDprLow() {
		return DprLow;
	}

	public void setDprLow(String dprLow) {
		this.DprLow = dprLow;
	}
	
	public String getDprHigh() {
		return DprHigh;
	}

	public void setDprHigh(String dprHigh) {
		this.DprHigh = dprHigh;
	
	}
	public String getGatewayId() {
		return GatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.GatewayId = gatewayId;
	}
	
	public String getExchange() {
		return Exchange;
	}

	public void setExchange(String exchange) {
		this.Exchange = exchange;
	}
	
	public String getUniqueId() {
		return UniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.UniqueId = uniqueId;
	}
	
	public String getIntOrderNo() {
		return IntOrderNo;
	}

	public void setIntOrderNo(String intOrderNo) {
		this.IntOrderNo = intOrderNo;
	}
	
	public String getExchOrderNo() {
		return ExchOrderNo;
	}

	public void setExchOrderNo(String exchOrderNo) {
		this.ExchOrderNo = exchOrderNo;
	}
	
	/**
	 * Its field is declared last, but its accessors sit with the other identifiers. Where
	 * accessors appear has no effect on behaviour or on the stored value.
	 */
	public String getTokenNo() {
		return TokenNo;
	}

	public void setTokenNo(String tokenNo) {
		this.TokenNo = tokenNo;
	}

	public String getSymbol() {
		return Symbol;
	}

	public void setSymbol(String symbol) {
		this.Symbol = symbol;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.ExpiryDate = expiryDate;
	}
	
	public String getStrikePrice() {
		return StrikePrice;
	}

	public void setStrikePrice(String strikePrice) {
		this.StrikePrice = strikePrice;
	}
	
	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		this.Series = series;
	}
	
	public String getInstrumentName() {
		return InstrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.InstrumentName = instrumentName;
	}

	public String getBookType() {
		return BookType;
	}

	public void setBookType(String bookType) {
		this.BookType = bookType;
	}

	public String getValidityType() {
		return ValidityType;
	}

	public void setValidityType(String validityType) {
		this.ValidityType = validityType;
	}

	public String getBuySell() {
		return BuySell;
	}

	public void setBuySell(String buySell) {
		this.BuySell = buySell;
	}

	/**
	 * OrderPrice and TriggerPrice are plain text. Nothing here applies PriceTick, Multiplier or
	 * PriceDivisor to them, so any rounding or scaling happens in the caller.
	 */
	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.OrderPrice = orderPrice;
	}

	public String getTriggerPrice() {
		return TriggerPrice;
	}

	public void setTriggerPrice(String triggerPrice) {
		this.TriggerPrice = triggerPrice;
	}

	public String getMarketProtection() {
		return MarketProtection;
	}

	public void setMarketProtection(String marketProtection) {
		this.MarketProtection = marketProtection;
	}

	/**
	 * The seven quantity fields are independent, and setting Qty does not update QtyRemaining or
	 * QtyTraded. For example, after a fill of "40" on a Qty of "100", the caller must set
	 * QtyRemaining to "60" itself.
	 */
	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		this.Qty = qty;
	}
	
	public String getQtyRemaining() {
		return QtyRemaining;
	}

	public void setQtyRemaining(String qtyRemaining) {
		this.QtyRemaining = qtyRemaining;
	}
	
	public String getQtyTraded() {
		return QtyTraded;
	}

	public void setQtyTraded(String qtyTraded) {
		this.QtyTraded = qtyTraded;
	}
	
	public String getQtyTradedTotal() {
		return QtyTradedTotal;
	}

	public void setQtyTradedTotal(String qtyTradedTotal) {
		this.QtyTradedTotal = qtyTradedTotal;
	}
	
	public String getQtyDisclosed() {
		return QtyDisclosed;
	}

	public void setQtyDisclosed(String qtyDisclosed) {
		this.QtyDisclosed = qtyDisclosed;
	}
	
	public String getQtyDiscRemaining() {
		return QtyDiscRemaining;
	}

	public void setQtyDiscRemaining(String qtyDiscRemaining) {
		this.QtyDiscRemaining = qtyDiscRemaining;
	}
	
	public String getQtyMinFill() {
		return QtyMinFill;
	}

	public void setQtyMinFill(String qtyMinFill) {
		this.QtyMinFill = qtyMinFill;
	}
	
	/**
	 * Times are kept in whatever text form the caller supplies. Comparing them as strings gives
	 * time order only if every value uses the same fixed-width format with the largest unit first.
	 */
	public String getEntryTime() {
		return EntryTime;
	}

	public void setEntryTime(String entryTime) {
		this.EntryTime = entryTime;
	}
	
	public String getModifiedTime() {
		return ModifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.ModifiedTime = modifiedTime;
	}
	
	public String getGtdTime() {
		return GtdTime;
	}

	public void setGtdTime(String gtdTime) {
		this.GtdTime = gtdTime;
	}
	
	public String getTriggerTime() {
		return TriggerTime;
	}

	public void setTriggerTime(String triggerTime) {
		this.TriggerTime = triggerTime;
	}
	
	/**
	 * Any string is accepted here. No fixed set of statuses is enforced.
	 */
	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.OrderStatus = orderStatus;
	}
	
	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		this.AccountType = accountType;
	}
	
	public String getClientCode() {
		return ClientCode;
	}

	public void setClientCode(String clientCode) {
		this.ClientCode = clientCode;
	}
	
	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		this.MemberId = memberId;
	}
	
	public String getCtclId() {
		return CtclId;
	}

	public void setCtclId(String ctclId) {
		this.CtclId = ctclId;
	}
	
	public String getLocationId() {
		return LocationId;
	}

	public void setLocationId(String locationId) {
		this.LocationId = locationId;
	}
	
	public String getMultiplier() {
		return Multiplier;
	}

	public void setMultiplier(String multiplier) {
		this.Multiplier = multiplier;
	}
	
	/**
	 * It is stored as text like every other field. A caller that divides by it must parse it and
	 * handle null or zero, since this class rejects neither.
	 */
	public String getPriceDivisor() {
		return PriceDivisor;
	}

	public void setPriceDivisor(String priceDivisor) {
		this.PriceDivisor = priceDivisor;
	}
	
	public String getUserRemarks() {
		return UserRemarks;
	}

	public void setUserRemarks(String userRemarks) {
		this.UserRemarks = userRemarks;
	}
	
	public String getExchRemarks() {
		return ExchRemarks;
	}

	public void setExchRemarks(String exchRemarks) {
		this.ExchRemarks = exchRemarks;
	}
	
	public String getClOrderNo() {
		return ClOrderNo;
	}

	public void setClOrderNo(String clOrderNo) {
		this.ClOrderNo = clOrderNo;
	}
	
	/**
	 * It is set independently of ClOrderNo, and this class keeps no link between the two values.
	 */
	public String getOriglClOrderNo() {
		return OriglClOrderNo;
	}

	public void setOriglClOrderNo(String origlClOrderNo) {
		this.OriglClOrderNo = origlClOrderNo;
	}
	
	public String getStrategyId() {
		return StrategyId;
	}

	public void setStrategyId(String strategyId) {
		this.StrategyId = strategyId;
	}
	
	public String getStsNo() {
		return StsNo;
	}

	/**
	 * Like every setter here, it overwrites the previous value without returning it, so a caller
	 * that needs the old value must read it first.
	 */
	public void setStsNo(String stsNo) {
		this.StsNo = stsNo;
	}

}
