package com.woyaou.bean;

import java.io.Serializable;

/** A banner picture: its name, and where a click on it leads. */
public class Picture implements Serializable {
    private final String picName;
    private final String picRedirectUrl;
    private final String picRedirectUrl114;

    public Picture(String picName, String picRedirectUrl, String picRedirectUrl114) {
        this.picName = picName;
        this.picRedirectUrl = picRedirectUrl;
        this.picRedirectUrl114 = picRedirectUrl114;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicRedirectUrl() {
        return picRedirectUrl;
    }

    /** The screen to open when there is no redirect URL, "0" to "9". */
    public String getPicRedirectUrl114() {
        return picRedirectUrl114;
    }
}
