/*
 * Carries the server's reply to cancelling one of my invitations: a code, a message, and one
 * integer status inside data, filled by Gson and read through getters.
 */
package com.zenrilio.what.bean;

/**
 * 取消我发起的邀请函的结果
 */
public class MyDataSendCancelSuccessResponse extends RBResponse {

    private int code;
    private String message;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
