package com.woyaou.bean;

public class Constants {
    /** The product flavour: 101 the flight app, 102 the train app. */
    public static int FLAVOR = 102;

    public static boolean isTxTrain() {
        return FLAVOR == 102;
    }
}
