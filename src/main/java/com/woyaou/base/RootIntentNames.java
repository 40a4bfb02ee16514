/*
 * Holds the main tab screen's class name, for intents built by name.
 */
package com.woyaou.base;

public class RootIntentNames {
    public static final String MAIN = "com.woyaou.mode.common.maintab.MainActivity";
}
