/*
 * Holds a page of set meals as Gson parses it: a count plus a services list. Each service has an
 * id, name, logo, price, lunch and dinner text, store id and distance. Each also has a store block
 * with a name and two address strings. Missing keys leave fields at null or zero.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 精选餐厅的套餐列表
 */
public class SendDataIndexResponse extends RBResponse {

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
         * count arrives separately from services, so it is not derived from the list's length.
         */
        private int count;
        private List<ServicesEntity> services;

        public int getCount() {
            return count;
        }

        public List<ServicesEntity> getServices() {
            return services;
        }

        public static class ServicesEntity {
            private int id;
            private String name;
            private String logo;
            private double price;
            /**
             * lunch and dinner are plain strings; this class neither parses nor checks them.
             */
            private String lunch;
            private String dinner;
            /**
             * storeId and the nested store are separate fields, so the id is still available when
             * store is null.
             */
            private int storeId;
            /**
             * Arrives from the server as an int; this class does not define its unit.
             */
            private int distance;
            private StoreEntity store;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public double getPrice() {
                return price;
            }

            public String getLunch() {
                return lunch;
            }

            public String getDinner() {
                return dinner;
            }

            public int getStoreId() {
                return storeId;
            }

            public int getDistance() {
                return distance;
            }

            public StoreEntity getStore() {
                return store;
            }

            public static class StoreEntity {
                private String name;
                /**
                 * addr and addrDetail are kept as two strings, so showing a full address means
                 * using both.
                 */
                private String addr;
                private String addrDetail;

                public String getName() {
                    return name;
                }

                public String getAddr() {
                    return addr;
                }

                public String getAddrDetail() {
                    return addrDetail;
                }
            }
        }
    }
}
