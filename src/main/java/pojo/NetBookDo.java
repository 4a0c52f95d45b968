/*
 * Tracks one position as strings and computes its carried and daily figures from them. Callers
 * first set the inputs (the BF, B and S quantities and amounts, Multiplier, MarketPrice and
 * identifiers), then call the no-argument setters. Those parse the stored strings as doubles and
 * write the results back as strings, and the getters for derived values re-parse them and format
 * to two decimals. Each derived setter reads earlier results, so the carried chain must run
 * setCFQty and setCFAmount before setCFAvg, setCFMarketVal and setM2M. The daily chain likewise
 * runs setDailyCFQty and setDailyCFAmount before the rest. Most accessors lock the instance, but a
 * few do not.
 */
package pojo;

public class NetBookDo {

    private String GatewayId;
    private String Exchange;
    private String UniqueId;
    private String AccountType;
    private String ClientCode;
    private String TokenNo;
    private String Symbol;
    private String InstrumentName;
    private String Series;
    private String StrikePrice;
    private String ExpiryDate;
    private String LotSize;
    private String Multiplier;
    /**
     * The numeric inputs default to "0" so the derived setters can parse them before any value
     * arrives. Multiplier has no default and stays null until set, so every setter that multiplies
     * by it throws NullPointerException until then.
     */
    private String BFQty = "0";
    private String BFAmount = "0";
    private String BFAVG = "0";
    private String BQty = "0";
    private String BAmount = "0";
    private String BAvg = "0";
    private String Sqty = "0";
    private String SAmount = "0";
    private String SAvg = "0";
    private String CFQty = "0";
    private String CFAmount = "0";
    private String CFAvg = "0";
    private String CFMarketVal = "0";
    private String M2M = "0";
    private String DailyCFQty = "0";
    private String DailyCFAmount = "0";
    private String DailyCFAvg = "0";
    private String DailyCFMarketVal = "0";
    private String DailyM2M = "0";
    private String MarketPrice = "0";
    private String NetId;
    /**
     * None of the calculations here read PriceDivisor, MarginPerc or StsNo; they only carry values
     * for callers.
     */
    private String PriceDivisor = "100";
    private String MarginPerc = "0";
    private String StsNo = "0";
    private String PriceTick;
    private String DisplayName;
    private String DprLow;
    private String DprHigh;

    /**
     * The PriceTick, Dpr and DisplayName accessors do not lock, so a value set through them on one
     * thread is not guaranteed visible on another.
     */
    public String getPriceTick() {
        return PriceTick;
    }

    public void setPriceTick(String PriceTick) {
        this.PriceTick = PriceTick;
    }

    public String getDprLow() {
        return DprLow;
    }

    public void setDprLow(String DprLow) {
        this.DprLow = DprLow;
    }

    public String getDprHigh() {
        return DprHigh;
    }

    public void setDprHigh(String DprHigh) {
        this.DprHigh = DprHigh;
    }

    public synchronized String getDailyCFAmount() {
        //bamtb - sell amt
        return DailyCFAmount;
    }

    /**
     * Unlike setCFAmount, this has no try block and strips no commas, so an amount like "1,200" in
     * BAmount or SAmount throws NumberFormatException to the caller.
     */
    public synchronized void setDailyCFAmount() {

        DailyCFAmount = String.valueOf(Double.parseDouble(BAmount) - Double.parseDouble(SAmount));
    }

    public synchronized String getDailyCFAvg() {
        // The stored value is re-parsed on every call and rounded half-up to two places using the
        // default locale. Where that locale uses a decimal comma, the result, such as "87,54",
        // cannot be passed back to Double.parseDouble.
        return String.format("%.2f", Double.parseDouble(DailyCFAvg));
    }

    public synchronized void setDailyCFAvg() {
        // DailyCFQty only ever holds the default "0" or the int text from setDailyCFQty, so a zero
        // quantity always takes the 0.0 branch. A Multiplier of "0" still divides by zero and
        // gives NaN or Infinity.
        DailyCFAvg = String.valueOf((!(DailyCFQty.equals("0"))) ? (Double.parseDouble(DailyCFAmount) / (Double.parseDouble(DailyCFQty) * Double.parseDouble(Multiplier))) : 0d);

    }

    public synchronized String getDailyCFMarketVal() {
        return String.format("%.2f", Double.parseDouble(DailyCFMarketVal));
    }

    public synchronized void setDailyCFMarketVal() {
        // MarketPrice must already be current, because a later setMarketPrice does not recompute
        // this or any other derived value.
        DailyCFMarketVal = String.valueOf((Double.parseDouble(DailyCFQty) * Double.parseDouble(MarketPrice)) * Double.parseDouble(Multiplier));
    }

    public synchronized String getDailyM2M() {
        return String.format("%.2f", Double.parseDouble(DailyM2M));
    }

    public synchronized void setDailyM2M() {
        // For example, DailyCFQty 2, MarketPrice 105, Multiplier 1 and DailyCFAmount 200 give 2 *
        // 105 * 1 - 200 = 10.0, which the getter shows as "10.00".
        DailyM2M = String.valueOf((Double.parseDouble(DailyCFQty) * Double.parseDouble(MarketPrice) * Double.parseDouble(Multiplier)) - Double.parseDouble(DailyCFAmount));
    }

    public synchronized String getGatewayId() {
        return GatewayId;
    }

    public synchronized void setGatewayId(String GatewayId) {
        this.GatewayId = GatewayId;
    }

    public synchronized String getExchange() {
        return Exchange;
    }

    public synchronized void setExchange(String Exchange) {
        this.Exchange = Exchange;
    }

    public synchronized String getUniqueId() {
        return UniqueId;
    }

    public synchronized void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }

    public synchronized String getAccountType() {
        return AccountType;
    }

    public synchronized void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    public synchronized String getClientCode() {
        return ClientCode;
    }

    public synchronized void setClientCode(String ClientCode) {
        this.ClientCode = ClientCode;
    }

    public synchronized String getTokenNo() {
        return TokenNo;
    }

    public synchronized void setTokenNo(String TokenNo) {
        this.TokenNo = TokenNo;
    }

    public synchronized String getSymbol() {
        return Symbol;
    }

    public synchronized void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public synchronized String getInstrumentName() {
        return InstrumentName;
    }

    public synchronized void setInstrumentName(String InstrumentName) {
        this.InstrumentName = InstrumentName;
    }

    public synchronized String getSeries() {
        return Series;
    }

    public synchronized void setSeries(String Series) {
        this.Series = Series;
    }

    public synchronized String getStrikePrice() {
        return StrikePrice;
    }

    public synchronized void setStrikePrice(String StrikePrice) {
        this.StrikePrice = StrikePrice;
    }

    public synchronized String getExpiryDate() {
        return ExpiryDate;
    }

    public synchronized void setExpiryDate(String ExpiryDate) {
        this.ExpiryDate = ExpiryDate;
    }

    public synchronized String getLotSize() {
        return LotSize;
    }

    public synchronized void setLotSize(String LotSize) {
        this.LotSize = LotSize;
    }

    public synchronized String getMultiplier() {
        return Multiplier;
    }

    public synchronized void setMultiplier(String Multiplier) {
        this.Multiplier = Multiplier;
    }

    public synchronized String getBFQty() {
        return BFQty;
    }

    public synchronized void setBFQty(String BFQty) {
        this.BFQty = BFQty;
    }

    public synchronized String getBFAmount() {
        return BFAmount;
    }

    public synchronized void setBFAmount(String BFAmount) {
        this.BFAmount = BFAmount;
    }

    public synchronized String getBQty() {
        return BQty;
    }

    public synchronized void setBQty(String BQty) {
        this.BQty = BQty;
    }

    public synchronized String getBAmount() {
        return BAmount;
    }

    public synchronized void setBAmount(String BAmount) {
        this.BAmount = BAmount;
    }

    public synchronized String getBAvg() {
        return BAvg;
    }

    public synchronized void setBAvg(String BAvg) {
        this.BAvg = BAvg;
    }

    public synchronized String getSqty() {
        return Sqty;
    }

    public synchronized void setSqty(String Sqty) {
        this.Sqty = Sqty;
    }

    public synchronized String getSAmount() {
        return SAmount;
    }

    public synchronized void setSAmount(String SAmount) {
        this.SAmount = SAmount;
    }

    public synchronized String getSAvg() {
        return SAvg;
    }

    public synchronized void setSAvg(String SAvg) {
        this.SAvg = SAvg;
    }

    public synchronized String getCFQty() {
        return CFQty;
    }

    public synchronized void setCFQty() {
        // Each part is parsed as a double and cast to int, which drops any fraction toward zero
        // before summing. For example, BFQty "10", BQty "5.9" and Sqty "3" give 10 + 5 - 3 = 12,
        // stored as "12".
        CFQty = String.valueOf((int) Double.parseDouble(BFQty) + (int) Double.parseDouble(BQty) - (int) Double.parseDouble(Sqty));
    }

    public synchronized String getCFAmount() {
        return String.format("%.2f", Double.parseDouble(CFAmount));
    }

    public synchronized void setCFAmount() {
        // The amount stays 0 if any parse fails, including a null or non-numeric input, so a bad
        // value gives a zero amount rather than an exception.
        double CfAmnt = 0;
        try {
            // Only BFAmount has its commas removed. For example, "1,000.50" + "200" - "150" =
            // 1050.5, while a comma in BAmount or SAmount lands in the catch and leaves 0.
            CfAmnt = (Double.parseDouble(BFAmount.replace(",", "")) + Double.parseDouble(BAmount)) - Double.parseDouble(SAmount);
        } catch (Exception ex) {
        }
        //cfamnt = (bamt + bfamt - samt)
        CFAmount = String.valueOf(CfAmnt);
    }

    public synchronized String getCFAvg() {
        return String.format("%.2f", Double.parseDouble(CFAvg));
    }

    public synchronized void setCFAvg() {
        // Continuing the example, CFAmount 1050.5, CFQty 12 and Multiplier 1 store 87.5416…, which
        // getCFAvg shows as "87.54". CFQty only holds "0" or the int text from setCFQty, so a zero
        // quantity always takes the 0.0 branch.
        CFAvg = String.valueOf((!(CFQty.equals("0"))) ? (Double.parseDouble(CFAmount) / (Double.parseDouble(CFQty) * Double.parseDouble(Multiplier))) : 0d);

    }

    public synchronized String getMarketPrice() {
        return MarketPrice;
    }

    public synchronized void setMarketPrice(String MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public synchronized String getPriceDivisor() {
        return PriceDivisor;
    }

    public synchronized void setPriceDivisor(String PriceDivisor) {
        this.PriceDivisor = PriceDivisor;
    }

    public synchronized String getMarginPerc() {
        return MarginPerc;
    }

    public synchronized void setMarginPerc(String MarginPerc) {
        this.MarginPerc = MarginPerc;
    }

    public synchronized String getStsNo() {
        return StsNo;
    }

    public synchronized void setStsNo(String StsNo) {
        this.StsNo = StsNo;
    }

    public synchronized String getBFAVG() {
        return BFAVG;
    }

    public synchronized void setBFAVG(String BFAVG) {
        this.BFAVG = BFAVG;
    }

    public synchronized String getCFMarketVal() {
        return String.format("%.2f", Double.parseDouble(CFMarketVal));
    }

    public synchronized void setCFMarketVal() {
        // With MarketPrice "90", the example gives 12 * 90 * 1 = 1080.0.
        CFMarketVal = String.valueOf((Double.parseDouble(CFQty) * Double.parseDouble(MarketPrice)) * Double.parseDouble(Multiplier));
    }

    public synchronized String getM2M() {
        return String.format("%.2f", Double.parseDouble(M2M));
    }

    public synchronized void setM2M() {
        // This subtracts the raw CFAmount, not the two-decimal getter value, so the example gives
        // 1080.0 - 1050.5 = 29.5. String.valueOf switches to exponent form such as "1.5E7" for
        // large values, and Double.parseDouble still reads that back.
        M2M = String.valueOf((Double.parseDouble(CFQty) * Double.parseDouble(MarketPrice) * Double.valueOf(Multiplier)) - Double.parseDouble(CFAmount));
    }

    public synchronized String getDailyCFQty() {
        return DailyCFQty;
    }

    public synchronized void setDailyCFQty() {
        //Buy Qty - Sell Qty
        DailyCFQty = String.valueOf((int) Double.parseDouble(BQty) - (int) Double.parseDouble(Sqty));
    }

    public synchronized String getNetId() {
        return NetId;
    }

    public synchronized void setNetId() {
        // Concatenation turns an unset GatewayId or TokenNo into the text "null". For example,
        // GatewayId "2" and TokenNo "500" give "2_500".
        NetId = this.GatewayId + "_" + this.TokenNo;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName() {
        // A null, empty or whitespace-only ExpiryDate gives the bare Symbol; otherwise the expiry
        // is appended in parentheses, untrimmed.
        if (this.ExpiryDate == null || this.ExpiryDate.trim().equals("")) {
            this.DisplayName = this.Symbol;
        } else {
            this.DisplayName = this.Symbol + "(" + this.ExpiryDate + ")";
        }
    }

}
