// Stand-in for the chart library's SolidColor: a PaintType of one ARGB colour.
package org.afree.graphics;

/** One plain colour. */
public class SolidColor implements PaintType {
    private final int argb;

    public SolidColor(int argb) {
        this.argb = argb;
    }

    @Override
    public int getColor() {
        return argb;
    }
}
