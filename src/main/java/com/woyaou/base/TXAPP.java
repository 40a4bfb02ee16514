package com.woyaou.base;

import android.app.Application;

public class TXAPP extends Application {
    /** Set by the login, which lies outside this code. */
    public static boolean is114Logined;
}
