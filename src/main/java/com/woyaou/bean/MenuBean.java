/*
 * Holds no state; used as a menu element type.
 */
package com.woyaou.bean;

public class MenuBean {
}
