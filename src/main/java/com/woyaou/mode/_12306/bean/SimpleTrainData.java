/*
 * Holds no state; passed with the pending-order count.
 */
package com.woyaou.mode._12306.bean;

public class SimpleTrainData {
}
