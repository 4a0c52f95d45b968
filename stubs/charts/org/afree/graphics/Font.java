// Stand-in for the chart library's font type: the typeface and size of the chart title.
package org.afree.graphics;

import android.graphics.Typeface;

/** A typeface with a size in chart units (density-independent pixels when drawn by CandleView). */
public final class Font {
    private final Typeface typeface;
    private final float size;

    public Font(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getSize() {
        return size;
    }
}
