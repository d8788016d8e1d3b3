/*
 * Carries the login reply parsed by Gson: a status code, a message, and a data block holding the
 * session token and the user's numeric id.
 */
package com.zenrilio.what.bean;

/**
 * 登录返回结果
 */
public class LoginResponse extends RBResponse {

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
        private String token;
        private int userId;

        public String getToken() {
            return token;
        }

        public int getUserId() {
            return userId;
        }
    }
}
