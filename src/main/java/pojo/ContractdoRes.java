/*
 * Describes one tradable contract as strings: static details such as symbol, expiry, strike, lot
 * size, tick and price limits, and live quote fields such as last price, bid and ask quantities
 * and prices, and change. Most accessors only store and return. setStrikePrice reformats its input
 * by exchange, and the no-argument setDisplayName builds a label from Symbol and Exchange, so both
 * need Exchange set first. The record is stamped with its creation time; the quote accessors are
 * synchronized on the instance, while the reference-data accessors are not.
 */
package pojo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every field is a String, so the whole object, LastUpdateTime included, goes through Java
 * serialization with no custom handling.
 */
public class ContractdoRes implements Serializable {
	private String id;
	private String Gateway;
	private String Exchange;
	private String InstrumentName;
	private String Symbol;
	private String ExpiryDate;
	private String StrikePrice;
	private String Series;
	private String TokenNo;
	private String LotSize;
	private String Multiplier;
	private String PriceTick;
	private String ClosePrice;
	private String DprHigh;
	private String DprLow;
	private String TradingUnit;
	private String MaxSingleTransactionQty;
	private String MaxSingleTransactionValue;
	private String PriceDivisor;
	private String LTP;
	private String BuyQty;
	private String SellQty;
	private String BuyPrice;
	private String SellPrice;
	private String Change;
	private String ChangePer;
	private String DisplayName;
	private String linedata;
	private String yearlyhigh;
	private String yearlylow;
	private String CorporateAction;
	public String getSymbolDesc() {
		return SymbolDesc;
	}
	public void setSymbolDesc(String symbolDesc) {
		SymbolDesc = symbolDesc;
	}
	public String getUnderlyingCommodity() {
		return UnderlyingCommodity;
	}
	public void setUnderlyingCommodity(String underlyingCommodity) {
		UnderlyingCommodity = underlyingCommodity;
	}
	public String getListingDate() {
		return ListingDate;
	}
	public void setListingDate(String listingDate) {
		ListingDate = listingDate;
	}
	public String getInstrumentEndDateTime() {
		return InstrumentEndDateTime;
	}
	public void setInstrumentEndDateTime(String instrumentEndDateTime) {
		InstrumentEndDateTime = instrumentEndDateTime;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getDeleveryUnit() {
		return DeleveryUnit;
	}
	public void setDeleveryUnit(String deleveryUnit) {
		DeleveryUnit = deleveryUnit;
	}
	public String getDeliveryLotQty() {
		return DeliveryLotQty;
	}
	public void setDeliveryLotQty(String deliveryLotQty) {
		DeliveryLotQty = deliveryLotQty;
	}
	public String getPriceNumerator() {
		return PriceNumerator;
	}
	public void setPriceNumerator(String priceNumerator) {
		PriceNumerator = priceNumerator;
	}
	public String getPriceDenominator() {
		return PriceDenominator;
	}
	public void setPriceDenominator(String priceDenominator) {
		PriceDenominator = priceDenominator;
	}
	public String getGenNumerator() {
		return GenNumerator;
	}
	public void setGenNumerator(String genNumerator) {
		GenNumerator = genNumerator;
	}
	public String getGenDenominator() {
		return GenDenominator;
	}
	public void setGenDenominator(String genDenominator) {
		GenDenominator = genDenominator;
	}
	public String getBookClosureStartDate() {
		return BookClosureStartDate;
	}
	public void setBookClosureStartDate(String bookClosureStartDate) {
		BookClosureStartDate = bookClosureStartDate;
	}
	public String getBookClosureEndDate() {
		return BookClosureEndDate;
	}
	public void setBookClosureEndDate(String bookClosureEndDate) {
		BookClosureEndDate = bookClosureEndDate;
	}
	public String getNoDeliveryStartDate() {
		return NoDeliveryStartDate;
	}
	public void setNoDeliveryStartDate(String noDeliveryStartDate) {
		NoDeliveryStartDate = noDeliveryStartDate;
	}
	public String getNoDeliveryEndDate() {
		return NoDeliveryEndDate;
	}
	public void setNoDeliveryEndDate(String noDeliveryEndDate) {
		NoDeliveryEndDate = noDeliveryEndDate;
	}
	/**
	 * These are reference-data fields. Their accessors are declared above them and, unlike the
	 * quote accessors below, are not synchronized.
	 */
	private String SymbolDesc;
	private String UnderlyingCommodity;
	private String ListingDate;
	private String InstrumentEndDateTime;
	private String Currency;
	private String DeleveryUnit;
	private String DeliveryLotQty;
	private String PriceNumerator;
	private String PriceDenominator;
	private String GenNumerator;
	private String GenDenominator;
	private String BookClosureStartDate;
	private String BookClosureEndDate;
	private String NoDeliveryStartDate;
	private String NoDeliveryEndDate;
	
    /**
     * This overload stores the given label as is, while the no-argument setDisplayName further
     * down derives it from Symbol and Exchange; whichever runs last wins.
     */
    public void setDisplayName(String p_DisplayName) {
		DisplayName = p_DisplayName;
	}
	private String GTDTime;
	/**
	 * Set once, when the object is built, to the device's local time in 24-hour HH:mm:ss form, for
	 * example 09:15:03. It changes only through setLastUpdateTime, so later quote setters leave it
	 * as it was.
	 */
	private String LastUpdateTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
	
	public synchronized String getGateway() {
		return Gateway;
	}
	public synchronized void setGateway(String p_Gateway) {
		Gateway = p_Gateway;
	}
	public synchronized String getExchange() {
		return Exchange;
	}
	public synchronized void setExchange(String p_Exchange) {
		Exchange = p_Exchange;
	}
	public synchronized String getInstrumentName() {
		return InstrumentName;
	}
	public synchronized void setInstrumentName(String p_InstrumentName) {
		InstrumentName = p_InstrumentName;
	}
	public synchronized String getSymbol() {
		return Symbol;
	}
	public synchronized void setSymbol(String p_Symbol) {
		Symbol = p_Symbol;
	}
	public synchronized String getExpiryDate() {
		return ExpiryDate;
	}
	public synchronized void setExpiryDate(String p_ExpiryDate) {
		ExpiryDate = p_ExpiryDate;
	}
	public synchronized String getStrikePrice() {
		return StrikePrice;
	}
	/**
	 * Needs Exchange set beforehand, since Exchange is read with contains before anything else; a
	 * null Exchange throws NullPointerException. For exchanges containing FO or CD the input must
	 * parse as a double, or NumberFormatException is thrown and StrikePrice keeps its old value.
	 */
	public synchronized void setStrikePrice(String p_StrikePrice) {
		// FO is tested before CD, so an exchange string containing both takes the whole-number
		// branch. The int cast truncates toward zero: "24500.75" parses to 24500.75 and is stored
		// as "24500".
		if (Exchange.contains("FO")) {
			double strike = Double.parseDouble(p_StrikePrice);
			 StrikePrice=String.valueOf((int) strike);
		}else if(Exchange.contains("CD")){
			// The pattern keeps at most two decimals, rounds half-even and drops trailing zeros:
			// "74.1267" becomes "74.13" and "82.50" becomes "82.5". Because the pattern has no
			// required integer digit, 0.5 comes out as ".5". The decimal separator follows the
			// default locale.
			DecimalFormat twoDForm = new DecimalFormat("##.##");
			StrikePrice = twoDForm.format(Double.parseDouble(p_StrikePrice));
		}
		else{StrikePrice = p_StrikePrice;}
	}
	public synchronized String getSeries() {
		return Series;
	}
	public synchronized void setSeries(String p_Series) {
		Series = p_Series;
	}
	public synchronized String getTokenNo() {
		return TokenNo;
	}
	public synchronized void setTokenNo(String p_TokenNo) {
		TokenNo = p_TokenNo;
	}
	 
	public synchronized String getLotSize() {
		return LotSize;
	}
	public synchronized void setLotSize(String p_LotSize) {
		LotSize = p_LotSize;
	}
	public synchronized String getMultiplier() {
		return Multiplier;
	}
	public synchronized void setMultiplier(String p_Multiplier) {
		Multiplier = p_Multiplier;
	}
	public synchronized String getPriceTick() {
		return PriceTick;
	}
	public synchronized void setPriceTick(String p_PriceTick) {
		PriceTick = p_PriceTick;
	}
	public synchronized String getClosePrice() {
		return ClosePrice;
	}
	public synchronized void setClosePrice(String p_ClosePrice) {
		ClosePrice = p_ClosePrice;
	}
	public synchronized String getDprHigh() {
		return DprHigh;
	}
	public synchronized void setDprHigh(String p_DprHigh) {
		DprHigh = p_DprHigh;
	}
	public synchronized String getDprLow() {
		return DprLow;
	}
	public synchronized void setDprLow(String p_DprLow) {
		DprLow = p_DprLow;
	}
	
	public synchronized String getTradingUnit() {
		return TradingUnit;
	}
	public synchronized void setTradingUnit(String pTradingUnit) {
		TradingUnit = pTradingUnit;
	}
	public synchronized String getMaxSingleTransactionQty() {
		return MaxSingleTransactionQty;
	}
	public synchronized void setMaxSingleTransactionQty(String pMaxSingleTransactionQty) {
		MaxSingleTransactionQty = pMaxSingleTransactionQty;
	}
	public synchronized String getMaxSingleTransactionValue() {
		return MaxSingleTransactionValue;
	}
	public synchronized void setMaxSingleTransactionValue(
			String pMaxSingleTransactionValue) {
		MaxSingleTransactionValue = pMaxSingleTransactionValue;
	}
	
	public synchronized String getPriceDivisor() {
		return PriceDivisor;
	}
	public synchronized void setPriceDivisor(String pPriceDivisor) {
		PriceDivisor = pPriceDivisor;
	}
	public synchronized String getLinedata() {
		return linedata;
	}
	public synchronized void setLinedata(String linedata) {
		this.linedata = linedata;
	}
	public synchronized String getId() {
		return id;
	}
	public synchronized void setId(String id) {
		this.id = id;
	}
	
	public synchronized String getLTP() {
		return LTP;
	}
	public synchronized void setLTP(String pLTP) {
		LTP = pLTP;
	}
	public synchronized String getBuyQty() {
		return BuyQty;
	}
	public synchronized void setBuyQty(String pBuyQty) {
		BuyQty = pBuyQty;
	}
	public synchronized String getSellQty() {
		return SellQty;
	}
	public synchronized void setSellQty(String pSellQty) {
		SellQty = pSellQty;
	}
	public synchronized String getBuyPrice() {
		return BuyPrice;
	}
	public synchronized void setBuyPrice(String p_BuyPrice) {
		BuyPrice = p_BuyPrice;
	}
	public synchronized String getSellPrice() {
		return SellPrice;
	}
	public synchronized void setSellPrice(String pSellPrice) {
		SellPrice = pSellPrice;
	}
	public synchronized String getChange() {
		return Change;
	}
	public synchronized void setChange(String p_Change) {
		Change = p_Change;
	}
	public synchronized String getChangePer() {
		return ChangePer;
	}
	public synchronized void setChangePer(String p_ChangePer) {
		ChangePer = p_ChangePer;
	}

	public synchronized String getDisplayName() {
		return DisplayName;
	}
	/**
	 * Builds the label from Symbol and Exchange, three spaces apart. The exchange check ignores
	 * case and tests NSE before BSE, so Exchange "nse_cm" with Symbol "ABC" gives "ABC   NSE". Any
	 * other exchange is appended upper-cased, so "mcx" gives "ABC   MCX". Exchange must be
	 * non-null, and a null Symbol becomes the text "null".
	 */
	public synchronized void setDisplayName() {

		if(Exchange.toUpperCase().contains("NSE"))
		DisplayName=Symbol+"   NSE";
		else if(Exchange.toUpperCase().contains("BSE")) 
			DisplayName=Symbol+"   BSE";
		else 
          DisplayName=Symbol+"   "+Exchange.toUpperCase(); 
		
	}
	public synchronized String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public synchronized void setLastUpdateTime(String p_LastUpdateTime) {
		LastUpdateTime = p_LastUpdateTime;
	}
	public String getCorporateAction() {
		return CorporateAction;
	}
	public void setCorporateAction(String corporateAction) {
		CorporateAction = corporateAction;
	}
	public String getYearlyhigh() {
		return yearlyhigh;
	}
	public void setYearlyhigh(String yearlyhigh) {
		this.yearlyhigh = yearlyhigh;
	}
	public String getYearlylow() {
		return yearlylow;
	}
	public void setYearlylow(String yearlylow) {
		this.yearlylow = yearlylow;
	}
	/**
	 * The GTDTime, corporate-action and yearly high and low accessors are not synchronized, unlike
	 * the quote accessors above them.
	 */
	public String getGTDTime() {
		return GTDTime;
	}
	public void setGTDTime(String gTDTime) {
		GTDTime = gTDTime;
	}
}
