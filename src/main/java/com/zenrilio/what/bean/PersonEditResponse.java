/*
 * Holds a user's favourites as Gson parses them, nested as data, user and then interests. Each
 * interest carries a single content string, so this bean has no field saying which category an
 * entry belongs to.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 用户的最爱 (歌手, 歌曲, 演员, 电影, 书籍, 作者)
 */
public class PersonEditResponse extends RBResponse {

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
        private UserEntity user;

        public UserEntity getUser() {
            return user;
        }

        public static class UserEntity {
            private List<InterestsEntity> interests;

            public List<InterestsEntity> getInterests() {
                return interests;
            }

            public static class InterestsEntity {
                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
