/*
 * Holds one int, set in a static block, so it is not inlined.
 */
package com.brividex.rangeseekbar;

public final  class Font {
    public static final int worksans_semibold;

    static {
        worksans_semibold = 2131296264;
    }
}
