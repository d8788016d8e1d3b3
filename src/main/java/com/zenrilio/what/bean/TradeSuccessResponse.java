/*
 * Carries only the code and message of the reply to accepting an applicant; it has no data block,
 * so the code is the only result.
 */
package com.zenrilio.what.bean;

/**
 * 同意某个申请者的结果
 */
public class TradeSuccessResponse extends RBResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
