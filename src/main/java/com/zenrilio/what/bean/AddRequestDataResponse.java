/*
 * Response model for a join request: a status code and message, plus data holding one trade with a
 * price and a trade number. The fields have no setters and are exposed only through getters.
 */
package com.zenrilio.what.bean;

/**
 * 申请加入邀请函的结果
 */
public class AddRequestDataResponse extends RBResponse {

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
        private TradeEntity trade;

        public TradeEntity getTrade() {
            return trade;
        }

        public static class TradeEntity {
            /**
             * Stored as a double, so fractional amounts are kept exactly as they were received.
             */
            private double price;
            private String tradeNum;

            public double getPrice() {
                return price;
            }

            public String getTradeNum() {
                return tradeNum;
            }
        }
    }
}
