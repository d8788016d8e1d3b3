/*
 * Read-only model of one invitation's details, reached through data.detail. The detail holds the
 * invite itself with its creator's profile and joiner avatars, the booked service with its store,
 * and a list of join records, each with its own trade and joiner profile. Every nested class is
 * static, so each can be created without an instance of its enclosing class. None of the classes
 * has setters.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 邀请函详情
 */
public class FoodInfoResponse extends RBResponse {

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
        private DetailEntity detail;

        public DetailEntity getDetail() {
            return detail;
        }

        public static class DetailEntity {
            /**
             * The invitation itself, including the creator profile in user and the joiner avatars
             * in joinerPhotos.
             */
            private InviteEntity invite;
            /**
             * The service booked for this invite, with its store nested inside.
             */
            private ServicesEntity services;
            /**
             * One entry per joiner record, in the order received.
             */
            private List<JoinEntity> join;

            public InviteEntity getInvite() {
                return invite;
            }

            public ServicesEntity getServices() {
                return services;
            }

            public List<JoinEntity> getJoin() {
                return join;
            }

            /**
             * Ids, target, payType and status are plain ints. This class gives them no named
             * values, so their meaning comes from whatever produces the data.
             */
            public static class InviteEntity {
                private int id;
                private int userId;
                private int serviceId;
                private String title;
                private int target;
                private int payType;
                /**
                 * Held as a raw long. This class does no date conversion, so any formatting
                 * happens in the caller.
                 */
                private long time;
                private int status;
                /**
                 * Plain URL strings, the shape HorizontalJoinListViewAdapter takes. That adapter
                 * shows its default avatar for a null entry.
                 */
                private List<String> joinerPhotos;
                /**
                 * Profile of the invite's creator. Each joiner's profile has the same fields
                 * through UserModelEntity.
                 */
                private UserEntity user;

                public int getId() {
                    return id;
                }

                public int getUserId() {
                    return userId;
                }

                public int getServiceId() {
                    return serviceId;
                }

                public String getTitle() {
                    return title;
                }

                public int getTarget() {
                    return target;
                }

                public int getPayType() {
                    return payType;
                }

                public long getTime() {
                    return time;
                }

                public int getStatus() {
                    return status;
                }

                public List<String> getJoinerPhotos() {
                    return joinerPhotos;
                }

                public UserEntity getUser() {
                    return user;
                }

                /**
                 * Profile with media: audio and video file strings, each with an int duration, a
                 * video thumbnail, and a photo list. The class is not final, which lets
                 * UserModelEntity extend it.
                 */
                public static class UserEntity {
                    private String name;
                    private String logo;
                    private String sign;
                    private int gender;
                    private long birthday;
                    private String audioFile;
                    /**
                     * Durations are ints. This class does not fix their unit.
                     */
                    private int audioDuration;
                    private String videoFile;
                    private int videoDuration;
                    private String videoThumb;
                    private List<PhotosEntity> photos;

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

                    public String getAudioFile() {
                        return audioFile;
                    }

                    public int getAudioDuration() {
                        return audioDuration;
                    }

                    public String getVideoFile() {
                        return videoFile;
                    }

                    public int getVideoDuration() {
                        return videoDuration;
                    }

                    public String getVideoThumb() {
                        return videoThumb;
                    }

                    public List<PhotosEntity> getPhotos() {
                        return photos;
                    }

                    /**
                     * A different type from FoodInfoPhotoResponse.DataEntity.PhotosEntity. This
                     * one has photo and bestThum strings and no id, so the two types cannot be
                     * swapped; PageCarouselAdapter, for example, does not accept these.
                     */
                    public static class PhotosEntity {
                        private String photo;
                        private String bestThum;

                        public String getPhoto() {
                            return photo;
                        }

                        public String getBestThum() {
                            return bestThum;
                        }
                    }
                }
            }

            /**
             * A separate class from SendDataIndexResponse.DataEntity.ServicesEntity, which
             * OrderDetailActivity reads. Values must be copied field by field to move between
             * them.
             */
            public static class ServicesEntity {
                private int id;
                private String name;
                private String logo;
                /**
                 * A double. A caller that casts it to int, as OrderDetailActivity does with its
                 * own service type, drops the fraction.
                 */
                private double price;
                private String lunch;
                private String dinner;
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

                public StoreEntity getStore() {
                    return store;
                }

                /**
                 * Store with an id, a name and an address string, all read-only.
                 */
                public static class StoreEntity {
                    private int id;
                    private String name;
                    private String addr;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getAddr() {
                        return addr;
                    }
                }
            }

            /**
             * A joiner's record: status, acceptType, payStatus and signing are plain int codes,
             * alongside the joiner's own trade and profile.
             */
            public static class JoinEntity {
                private int userId;
                private int status;
                private int acceptType;
                private int payStatus;
                private int signing;
                /**
                 * Each joiner has a trade of their own, separate from the ones in other join
                 * records.
                 */
                private TradeEntity trade;
                /**
                 * Has every getter of InviteEntity.UserEntity through inheritance and adds nothing
                 * of its own.
                 */
                private UserModelEntity userModel;

                public int getUserId() {
                    return userId;
                }

                public int getStatus() {
                    return status;
                }

                public int getAcceptType() {
                    return acceptType;
                }

                public int getPayStatus() {
                    return payStatus;
                }

                public int getSigning() {
                    return signing;
                }

                public TradeEntity getTrade() {
                    return trade;
                }

                public UserModelEntity getUserModel() {
                    return userModel;
                }

                /**
                 * Same two fields as AddRequestDataResponse.DataEntity.TradeEntity, but a separate
                 * type, so values cannot be assigned across the two without copying.
                 */
                public static class TradeEntity {
                    private double price;
                    private String tradeNum;

                    public double getPrice() {
                        return price;
                    }

                    public String getTradeNum() {
                        return tradeNum;
                    }
                }

                // 加入者的信息与发起者的字段相同
                public static class UserModelEntity extends InviteEntity.UserEntity {
                }
            }
        }
    }
}
