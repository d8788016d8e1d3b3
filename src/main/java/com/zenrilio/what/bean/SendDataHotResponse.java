/*
 * Holds the featured offers as Gson parses them: a mainpush list whose entries carry only an id, a
 * name and a logo.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 热门提议 (轮播的热门套餐)
 */
public class SendDataHotResponse extends RBResponse {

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
        private List<MainpushEntity> mainpush;

        public List<MainpushEntity> getMainpush() {
            return mainpush;
        }

        public static class MainpushEntity {
            /**
             * Entries have no price or store fields, so any further detail has to be fetched by
             * this id.
             */
            private int id;
            private String name;
            private String logo;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
