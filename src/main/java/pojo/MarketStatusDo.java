/*
 * Holds exchange-level settings as strings and derives the open and close times from the exchange
 * code instead of taking them from callers. Setting Exchange calls setOpenTime and setCloseTime,
 * which ignore their argument and pick fixed clock strings by an exact, case-sensitive match on
 * the trimmed Exchange. The other fields have plain synchronized accessors. Exchange must be set
 * before either time setter runs, because both dereference it.
 */
package pojo;

public class MarketStatusDo {

    private String Exchange;
    private String BranchId;
    private String CtclId;
    private String MemberId;
    private String DisclosedQtyPer;
    private String MarketStatus;
    private String MarketType;
    private String LocationId;
    private String FmcCode;
    private String SebiCode;
    private String CloseTime;
    private String OpenTime;

    public synchronized String getExchange() {
        return Exchange;
    }

    /**
     * The exchange is stored first and both times are then recomputed, so changing the exchange
     * always refreshes them. The nested synchronized calls re-enter the monitor this thread
     * already holds. Passing null stores null and then throws NullPointerException from
     * setOpenTime.
     */
    public synchronized void setExchange(String Exchange) {
        this.Exchange = Exchange;
        this.setOpenTime("");
        this.setCloseTime("");
    }

    public synchronized String getBranchId() {
        return BranchId;
    }

    public synchronized void setBranchId(String BranchId) {
        this.BranchId = BranchId;
    }

    public synchronized String getCtclId() {
        return CtclId;
    }

    public synchronized void setCtclId(String CtclId) {
        this.CtclId = CtclId;
    }

    public synchronized String getMemberId() {
        return MemberId;
    }

    public synchronized void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public synchronized String getDisclosedQtyPer() {
        return DisclosedQtyPer;
    }

    public synchronized void setDisclosedQtyPer(String DisclosedQtyPer) {
        this.DisclosedQtyPer = DisclosedQtyPer;
    }

    public synchronized String getMarketStatus() {
        return MarketStatus;
    }

    public synchronized void setMarketStatus(String MarketStatus) {
        this.MarketStatus = MarketStatus;
    }

    public synchronized String getMarketType() {
        return MarketType;
    }

    public synchronized void setMarketType(String MarketType) {
        this.MarketType = MarketType;
    }

    public synchronized String getLocationId() {
        return LocationId;
    }

    public synchronized void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public synchronized String getFmcCode() {
        return FmcCode;
    }

    public synchronized void setFmcCode(String FmcCode) {
        this.FmcCode = FmcCode;
    }

    public synchronized String getSebiCode() {
        return SebiCode;
    }

    public synchronized void setSebiCode(String SebiCode) {
        this.SebiCode = SebiCode;
    }

    public synchronized String getCloseTime() {
        return CloseTime;
    }

    /**
     * The argument is unused and the value comes only from Exchange. For example, "NSEFO " trims
     * to NSEFO and gives "15:30", "MCX" gives "23:59", and "nsecm" fails the case-sensitive match
     * and falls through to "17:00".
     */
    public synchronized void setCloseTime(String CloseTime) {
        if (Exchange.trim().equals("NSECM") || Exchange.trim().equals("BSE")) {
            this.CloseTime = "15:30";
        } else if (Exchange.trim().equals("NSEFO") || Exchange.trim().equals("BSEFO")) {
            this.CloseTime = "15:30";
        } else if (Exchange.trim().equals("MCX")) {
            this.CloseTime = "23:59";
        } else {
            this.CloseTime = "17:00";
        }
    }

    public synchronized String getOpenTime() {
        return OpenTime;
    }

    /**
     * This uses its own table: NSECM or BSE gives "09:15", NSEFO or BSEFO gives "09:00", MCX gives
     * "10:00", and any other code gives "9:00" without a leading zero.
     */
    public synchronized void setOpenTime(String OpenTime) {
        if (Exchange.trim().equals("NSECM") || Exchange.trim().equals("BSE")) {
            this.OpenTime = "09:15";
        } else if (Exchange.trim().equals("NSEFO") || Exchange.trim().equals("BSEFO")) {
            this.OpenTime = "09:00";
        } else if (Exchange.trim().equals("MCX")) {
            this.OpenTime = "10:00";
        } else {
            this.OpenTime = "9:00";
        }
    }
}
