/*
 * Holds the nearby-invitations page as Gson builds it from the server's JSON. The data is nested
 * as response, data page, invitation, and then the inviting user and the offered service with its
 * store. Gson fills the private fields by reflection, so the getters only read back what the JSON
 * carried. A key missing from the JSON leaves its field at null, zero or false.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 首页附近的邀请函列表
 */
public class HomeResponse extends RBResponse {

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
         * Read through isHasMore; when the JSON omits it the flag stays false, so a missing flag
         * reads the same as the last page.
         */
        private boolean hasMore;
        private List<InvitesEntity> invites;

        public boolean isHasMore() {
            return hasMore;
        }

        public List<InvitesEntity> getInvites() {
            return invites;
        }

        public static class InvitesEntity {
            private int id;
            private String title;
            private long time;
            /**
             * Arrives from the server as a whole number and is not computed on the device; this
             * class does not fix its unit.
             */
            private int distance;
            private String audioFile;
            /**
             * user and service can each be null if the JSON leaves them out, so a chain like
             * getService().getStore().getName() needs a null check at each step.
             */
            private UserEntity user;
            private ServiceEntity service;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public long getTime() {
                return time;
            }

            public int getDistance() {
                return distance;
            }

            public String getAudioFile() {
                return audioFile;
            }

            public UserEntity getUser() {
                return user;
            }

            public ServiceEntity getService() {
                return service;
            }

            public static class UserEntity {
                private String name;
                private String logo;

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }
            }

            public static class ServiceEntity {
                private double price;
                private StoreEntity store;

                public double getPrice() {
                    return price;
                }

                public StoreEntity getStore() {
                    return store;
                }

                public static class StoreEntity {
                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
