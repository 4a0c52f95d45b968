/*
 * Stores one bar with open, high, low, close and volume as doubles and the time as a string,
 * through plain accessors that take no lock.
 */
package pojo;

public class OHLCDataDo {

    /**
     * The numeric fields default to 0.0 and Time to null, so a new bar reads as all zeros until it
     * is set.
     */
    private double Open;
    private double High;
    private double Low;
    private double Close;
    private String Time;
    private double Volume;

    public double getOpen() {
        return Open;
    }

    public void setOpen(double Open) {
        this.Open = Open;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double High) {
        this.High = High;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double Low) {
        this.Low = Low;
    }

    public double getClose() {
        return Close;
    }

    public void setClose(double Close) {
        this.Close = Close;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double Volume) {
        this.Volume = Volume;
    }

    /** A new bar with the same values, to merge into without changing this one. */
    public OHLCDataDo copy() {
        // The fields are assigned directly rather than through setters. The doubles are copied by
        // value and Time refers to the same immutable String, so later setter calls on either bar
        // never change the other.
        OHLCDataDo bar = new OHLCDataDo();
        bar.Open = Open;
        bar.High = High;
        bar.Low = Low;
        bar.Close = Close;
        bar.Time = Time;
        bar.Volume = Volume;
        return bar;
    }

}
