/*
 * Response model that carries a service menu as a plain list of strings, alongside a code and
 * message.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 套餐菜单
 */
public class GetCaiPinResponse extends RBResponse {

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
        /**
         * Strings only, with no per-item id or price.
         */
        private List<String> serviceMenu;

        public List<String> getServiceMenu() {
            return serviceMenu;
        }
    }
}
