/*
 * Holds one trade record in public mutable fields with no accessors. Amounts are doubles, ids and
 * counts are ints, and times are longs. Several fields are typed Object, so readers must cast them
 * to whatever type was stored.
 */
package com.zenrilio.what.bean;

public class TrideBean {

    public int id;
    public double userpurse;
    public double activitypurse;
    public double alipayPrice;
    public double price;
    public String remark;
    public int refundCount;
    public double refundAmount;
    public int paymentStatus;
    public int userId;
    public int jobId;
    public int jobType;
    public Object phone;
    public Object deviceInfo;
    public String tradeNum;
    public Object outTradeNo;
    public Object tradeState;
    public Object thirdPartyTradeNum;
    public long updateTime;
    public long createTime;
    public Object staData;
    public Object endData;
    public Object userName;
    public double leftmoney;
    public Object userModel;
}
