package com.zenrilio.what.bean;

import java.util.List;

/**
 * 认识的人 (第一个是团队的帐号)
 */
public class MyFriendsResponse extends RBResponse {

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
        private List<FriendsEntity> friends;

        public List<FriendsEntity> getFriends() {
            return friends;
        }

        /**
         * This whole object is handed to ChatActivity, which reads getName from it directly.
         */
        public static class FriendsEntity {
            private String name;
            private String logo;
            private String sign;
            private int gender;
            /**
             * birthday and lastMeetingTime are raw longs; any conversion to a date is left to the
             * caller.
             */
            private long birthday;
            private long lastMeetingTime;
            private String hxUserName;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getSign() {
                return sign;
            }

            public int getGender() {
                return gender;
            }

            public long getBirthday() {
                return birthday;
            }

            public long getLastMeetingTime() {
                return lastMeetingTime;
            }

            public String getHxUserName() {
                return hxUserName;
            }
        }
    }
}
