/*
 * Holds buy and sell quantities and prices as plain strings: an unsuffixed first set (BuyQty,
 * BuyPrice, SellPrice, SellQty), numbered sets 2 through 5, and the GatewayId, Exchange,
 * TokenNumber, TotalBuyQty and TotalSellOrder values. Every getter and setter is synchronized on
 * the instance, so a value written on one thread is visible to a later getter on another. The lock
 * is taken and released on each call. A caller that reads several fields and needs them all from
 * the same update must wrap those calls in its own synchronized block on this object. Nothing is
 * parsed or checked, and every field starts null.
 */
package pojo;

public class MarketDepth_do {

    /**
     * No field has an initializer, so anything not yet set reads as null rather than an empty
     * string or zero.
     */
    private String GatewayId;
    private String Exchange;
    private String TokenNumber;
    private String TotalBuyQty;
    /**
     * The first set has no numeric suffix while the later sets start at 2, so code that walks the
     * sets by index must handle this one separately.
     */
    private String BuyQty;
    private String BuyPrice;
    private String SellPrice;
    private String SellQty;
    private String TotalSellOrder;

    /**
     * Sets 2 and 3 repeat the first set's pattern of quantity, price, price, quantity, and each
     * value is kept exactly as the setter received it, untrimmed and unparsed.
     */
    private String BuyQty2;
    private String BuyPrice2;
    private String SellPrice2;
    private String SellQty2;
    private String BuyQty3;
    private String BuyPrice3;
    private String SellPrice3;
    private String SellQty3;

    /**
     * Sets 4 and 5 complete the fixed five; there is no array or list, so a sixth set would need
     * new fields and accessor pairs.
     */
    private String BuyQty4;
    private String BuyPrice4;
    private String SellPrice4;
    private String SellQty4;
    private String BuyQty5;
    private String BuyPrice5;
    private String SellPrice5;
    private String SellQty5;

    /**
     * Each accessor locks this instance's monitor, the same lock every other accessor here uses,
     * so a getter and a setter on different threads never interleave inside one field access.
     */
    public synchronized String getBuyQty2() {
        return BuyQty2;
    }

    public synchronized void setBuyQty2(String BuyQty2) {
        this.BuyQty2 = BuyQty2;
    }

    public synchronized String getBuyPrice2() {
        return BuyPrice2;
    }

    public synchronized void setBuyPrice2(String BuyPrice2) {
        this.BuyPrice2 = BuyPrice2;
    }

    public synchronized String getSellPrice2() {
        return SellPrice2;
    }

    public synchronized void setSellPrice2(String SellPrice2) {
        this.SellPrice2 = SellPrice2;
    }

    public synchronized String getSellQty2() {
        return SellQty2;
    }

    public synchronized void setSellQty2(String SellQty2) {
        this.SellQty2 = SellQty2;
    }

    public synchronized String getBuyQty3() {
        return BuyQty3;
    }

    public synchronized void setBuyQty3(String BuyQty3) {
        this.BuyQty3 = BuyQty3;
    }

    public synchronized String getBuyPrice3() {
        return BuyPrice3;
    }

    public synchronized void setBuyPrice3(String BuyPrice3) {
        this.BuyPrice3 = BuyPrice3;
    }

    public synchronized String getSellPrice3() {
        return SellPrice3;
    }

    public synchronized void setSellPrice3(String SellPrice3) {
        this.SellPrice3 = SellPrice3;
    }

    public synchronized String getSellQty3() {
        return SellQty3;
    }

    public synchronized void setSellQty3(String SellQty3) {
        this.SellQty3 = SellQty3;
    }

    public synchronized String getBuyQty4() {
        return BuyQty4;
    }

    public synchronized void setBuyQty4(String BuyQty4) {
        this.BuyQty4 = BuyQty4;
    }

    public synchronized String getBuyPrice4() {
        return BuyPrice4;
    }

    public synchronized void setBuyPrice4(String BuyPrice4) {
        this.BuyPrice4 = BuyPrice4;
    }

    public synchronized String getSellPrice4() {
        return SellPrice4;
    }

    public synchronized void setSellPrice4(String SellPrice4) {
        this.SellPrice4 = SellPrice4;
    }

    public synchronized String getSellQty4() {
        return SellQty4;
    }

    public synchronized void setSellQty4(String SellQty4) {
        this.SellQty4 = SellQty4;
    }

    public synchronized String getBuyQty5() {
        return BuyQty5;
    }

    public synchronized void setBuyQty5(String BuyQty5) {
        this.BuyQty5 = BuyQty5;
    }

    public synchronized String getBuyPrice5() {
        return BuyPrice5;
    }

    public synchronized void setBuyPrice5(String BuyPrice5) {
        this.BuyPrice5 = BuyPrice5;
    }

    public synchronized String getSellPrice5() {
        return SellPrice5;
    }

    public synchronized void setSellPrice5(String SellPrice5) {
        this.SellPrice5 = SellPrice5;
    }

    public synchronized String getSellQty5() {
        return SellQty5;
    }

    public synchronized void setSellQty5(String SellQty5) {
        this.SellQty5 = SellQty5;
    }

    /**
     * The header and total accessors come after the numbered ones but share the same lock; setters
     * store null as given.
     */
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

    public synchronized String getTokenNumber() {
        return TokenNumber;
    }

    public synchronized void setTokenNumber(String TokenNumber) {
        this.TokenNumber = TokenNumber;
    }

    public synchronized String getTotalBuyQty() {
        return TotalBuyQty;
    }

    public synchronized void setTotalBuyQty(String TotalBuyQty) {
        this.TotalBuyQty = TotalBuyQty;
    }

    public synchronized String getBuyQty() {
        return BuyQty;
    }

    public synchronized void setBuyQty(String BuyQty) {
        this.BuyQty = BuyQty;
    }

    public synchronized String getBuyPrice() {
        return BuyPrice;
    }

    public synchronized void setBuyPrice(String BuyPrice) {
        this.BuyPrice = BuyPrice;
    }

    public synchronized String getSellPrice() {
        return SellPrice;
    }

    public synchronized void setSellPrice(String SellPrice) {
        this.SellPrice = SellPrice;
    }

    public synchronized String getSellQty() {
        return SellQty;
    }

    public synchronized void setSellQty(String SellQty) {
        this.SellQty = SellQty;
    }

    /**
     * TotalSellOrder is stored as received and is never summed from the per-set quantities, the
     * same as TotalBuyQty.
     */
    public synchronized String getTotalSellOrder() {
        return TotalSellOrder;
    }

    public synchronized void setTotalSellOrder(String TotalSellOrder) {
        this.TotalSellOrder = TotalSellOrder;
    }
}
