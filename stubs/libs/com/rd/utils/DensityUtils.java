// Stand-in for the PageIndicatorView library's DensityUtils, which no registry here serves:
// written from this app's caller (VioletCommentView), only dpToPx.
package com.rd.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    /** Converts density-independent pixels to pixels of the current display. */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
