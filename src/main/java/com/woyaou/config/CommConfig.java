package com.woyaou.config;

public class CommConfig {
    /** Local broadcast with the flight red packet's top price in the extra "jpMaxPrice". */
    public static final String FLAG_RED_PACKAGE = "com.woyaou.FLAG_RED_PACKAGE";
}
