/*
 * Holds no state; the user list's element type.
 */
package com.woyaou.bean.redpacket;

public class HbUser {
}
