/*
 * Carries a market quote as strings: gateway, exchange and tokenNumber, buy and sell quantity and
 * price, ltp, atp, open, high, low, close, yearly high and low, change, changeper, several totals,
 * OpenInterest, Ltq, SpotPrice and two time strings. Every accessor is synchronized on the
 * instance, so a setter call on one thread is visible to a later getter on another. Each call
 * locks on its own, so a read of several fields needs an outer synchronized block to stay
 * consistent. Being Serializable, an instance can be written through Java object streams with
 * every field included.
 */
package pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and streams written before the change then fail to read
 * back with InvalidClassException.
 */
public class MarketPictureDo implements Serializable{

    /**
     * Field names mix lowercase and capitalized styles, and each accessor follows its field as
     * written, so bean tooling sees property names such as buyqty next to totalBuyQty.
     */
    private String gateway;
    private String exchange;
    private String tokenNumber;
    private String buyqty;
    private String sellqty;
    private String buyprice;
    private String sellprice;
    private String ltp;
    private String atp;
    private String open;
    private String high;
    private String low;
    /**
     * change and changeper are stored as given; nothing in this class computes them from the other
     * prices or checks high against low.
     */
    private String closeprice;
    private String yearlyhigh;
    private String yearlylow;
    private String change;
    private String changeper;
    private String TotalBuyQty;
    private String SpotPrice;
    private String TotalSellQty;
    private String TotalQtyTraded;
    private String TotalTradeValue;
    private String OpenInterest;
    /**
     * LastUpdateTime and LastTradeTime are separate raw strings that are never parsed, so their
     * format is whatever the caller supplies.
     */
    private String LastUpdateTime;
    private String Ltq;

    /**
     * LastTradeTime is declared last, yet its accessors come first; the order has no effect,
     * because default serialization matches fields by name, not by position.
     */
    private String LastTradeTime;


    /**
     * Like every accessor here, this locks the instance. Default serialization reads fields
     * directly without that lock, so serializing while another thread calls setters can capture a
     * mix of old and new values.
     */
    public synchronized String getLastTradeTime() {
        return LastTradeTime;
    }

    public synchronized void setLastTradeTime(String LastTradeTime) {
        this.LastTradeTime = LastTradeTime;
    }


    public synchronized String getGateway() {
        return gateway;
    }

    public synchronized void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public synchronized String getExchange() {
        return exchange;
    }

    public synchronized void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public synchronized String getTokenNumber() {
        return tokenNumber;
    }

    public synchronized void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public synchronized String getBuyqty() {
        return buyqty;
    }

    public synchronized void setBuyqty(String buyqty) {
        this.buyqty = buyqty;
    }

    public synchronized String getSellqty() {
        return sellqty;
    }

    public synchronized void setSellqty(String sellqty) {
        this.sellqty = sellqty;
    }

    public synchronized String getBuyprice() {
        return buyprice;
    }

    public synchronized void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }


    public synchronized String getSellprice() {
        return sellprice;
    }

    public synchronized void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public synchronized String getLtp() {
        return ltp;
    }

    public synchronized void setLtp(String ltp) {
        this.ltp = ltp;
    }

    public synchronized String getAtp() {
        return atp;
    }

    public synchronized void setAtp(String atp) {
        this.atp = atp;
    }

    public synchronized String getOpen() {
        return open;
    }

    public synchronized void setOpen(String open) {
        this.open = open;
    }

    public synchronized String getHigh() {
        return high;
    }

    public synchronized void setHigh(String high) {
        this.high = high;
    }

    public synchronized String getLow() {
        return low;
    }

    public synchronized void setLow(String low) {
        this.low = low;
    }

    public synchronized String getCloseprice() {
        return closeprice;
    }

    public synchronized void setCloseprice(String closeprice) {
        this.closeprice = closeprice;
    }

    public synchronized String getYearlyhigh() {
        return yearlyhigh;
    }

    public synchronized void setYearlyhigh(String yearlyhigh) {
        this.yearlyhigh = yearlyhigh;
    }

    public synchronized String getYearlylow() {
        return yearlylow;
    }

    public synchronized void setYearlylow(String yearlylow) {
        this.yearlylow = yearlylow;
    }

    public synchronized String getChange() {
        return change;
    }

    public synchronized void setChange(String change) {
        this.change = change;
    }

    public synchronized String getChangeper() {
        return changeper;
    }

    public synchronized void setChangeper(String changeper) {
        this.changeper = changeper;
    }

    public synchronized String getTotalBuyQty() {
        return TotalBuyQty;
    }

    public synchronized void setTotalBuyQty(String TotalBuyQty) {
        this.TotalBuyQty = TotalBuyQty;
    }

    public synchronized String getTotalSellQty() {
        return TotalSellQty;
    }

    public synchronized void setTotalSellQty(String TotalSellQty) {
        this.TotalSellQty = TotalSellQty;
    }

    public synchronized String getTotalQtyTraded() {
        return TotalQtyTraded;
    }

    public synchronized void setTotalQtyTraded(String TotalQtyTraded) {
        this.TotalQtyTraded = TotalQtyTraded;
    }

    public synchronized String getTotalTradeValue() {
        return TotalTradeValue;
    }

    public synchronized void setTotalTradeValue(String TotalTradeValue) {
        this.TotalTradeValue = TotalTradeValue;
    }

    public synchronized String getOpenInterest() {
        return OpenInterest;
    }

    public synchronized void setOpenInterest(String OpenInterest) {
        this.OpenInterest = OpenInterest;
    }

    public synchronized String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public synchronized void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public synchronized String getLtq() {
        return Ltq;
    }

    public synchronized void setLtq(String Ltq) {
        this.Ltq = Ltq;
    }

    /**
     * SpotPrice is declared among the totals but its accessors come last; it is set on its own and
     * never derived from ltp.
     */
    public synchronized String getSpotPrice() {
        return SpotPrice;
    }

    public synchronized void setSpotPrice(String SpotPrice) {
        this.SpotPrice = SpotPrice;
    }
}
