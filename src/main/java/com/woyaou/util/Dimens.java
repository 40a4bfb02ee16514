package com.woyaou.util;

import android.content.res.Resources;

public class Dimens {
    /** The screen's width in px. */
    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
