/*
 * Turns stored numeric codes for invitation target and payment type into display labels. Any code
 * other than 1 or 2 falls to the default label.
 */
package com.zenrilio.what.utils;

public class NSMTypeUtils {

    /** 邀请对象: 0 不限, 1 男生, 2 女生 */
    public static String getOrderTarget(int target) {
        switch (target) {
            case 1:
                return "男生";
            case 2:
                return "女生";
            default:
                return "不限";
        }
    }

    /** 付款方式: 0 我请客, 1 AA制, 2 你请客 */
    public static String getUserPayType(int payType) {
        switch (payType) {
            case 1:
                return "AA制";
            case 2:
                return "你请客";
            default:
                return "我请客";
        }
    }
}
