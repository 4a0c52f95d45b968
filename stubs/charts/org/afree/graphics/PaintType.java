// Stand-in for the chart library's PaintType: how something is painted; here always one colour.
package org.afree.graphics;

/** Something to paint with. The chart parts read its colour when they draw. */
public interface PaintType {

    /** The colour as Android ARGB. */
    int getColor();
}
