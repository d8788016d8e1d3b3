package com.zenrilio.what.bean;

import java.util.List;

/**
 * 将要见面的 / 我参加的邀请函
 */
public class MyDataWillAndAddResponse extends RBResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count and invites are parsed independently, so nothing makes count equal to
         * invites.size().
         */
        private int count;
        private List<InvitesBean> invites;

        public int getCount() {
            return count;
        }

        public List<InvitesBean> getInvites() {
            return invites;
        }

        public static class InvitesBean {
            private int id;
            private String title;
            private int payType;
            private int signing;
            private long time;
            /**
             * service and user are null when the JSON omits them, so getService().getPrice() needs
             * a null check first.
             */
            private ServiceBean service;
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getPayType() {
                return payType;
            }

            public int getSigning() {
                return signing;
            }

            public long getTime() {
                return time;
            }

            public ServiceBean getService() {
                return service;
            }

            public UserBean getUser() {
                return user;
            }

            public static class ServiceBean {
                private String name;
                private double price;

                public String getName() {
                    return name;
                }

                public double getPrice() {
                    return price;
                }
            }

            public static class UserBean {
                private String logo;

                public String getLogo() {
                    return logo;
                }
            }
        }
    }
}
