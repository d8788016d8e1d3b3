package com.zenrilio.what.bean;

import java.util.List;

/**
 * 我发起的邀请函 (MyDateFragment 自己解析 JSON 后用 setter 填充)
 */
public class MyDataSendResponse extends RBResponse {

    /**
     * code and message can be set but have no getters, so a status stored here can't be read back
     * from this object.
     */
    private int code;
    private String message;
    /**
     * Stays null until setData runs; getData then returns that same DataBean reference.
     */
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Page wrapper holding an item count, a more-pages flag and the invitations.
     */
    public static class DataBean {
        /**
         * count and hasMore take values through setters but have no getters; only the invites list
         * can be read back.
         */
        private int count;
        private boolean hasMore;
        private List<InvitesBean> invites;

        public void setCount(int count) {
            this.count = count;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        /**
         * Keeps the list reference as given, so later changes to the caller's list show through
         * getInvites.
         */
        public void setInvites(List<InvitesBean> invites) {
            this.invites = invites;
        }

        public List<InvitesBean> getInvites() {
            return invites;
        }

        public static class InvitesBean {
            private int id;
            private int userId;
            private int serviceId;
            private String title;
            private int target;
            private int payType;
            private int sort;
            /**
             * Declared as Object, so the parser can store any value here unchanged: null, a string
             * or a nested structure.
             */
            private Object settlement;
            /**
             * Store latitude and longitude exist both here and on ServiceBean; the two pairs are
             * set separately and nothing here keeps them equal.
             */
            private double storeLatitude;
            private double storeLongitude;
            /**
             * createTime and time are separate long values; getTime returns only time, and
             * createTime has no getter.
             */
            private long createTime;
            private long time;
            private String audioFile;
            /**
             * audioDuration is an int that goes with audioFile; this class does not fix its unit.
             */
            private int audioDuration;
            private int reception;
            /**
             * This invitation-level signing is separate from the signing field on each joiner's
             * ExtObjBean1; the two are stored independently.
             */
            private int signing;
            private int status;
            private ServiceBean service;
            /**
             * extObj holds the joiners but has no getter, so join data set here can't be reached
             * through InvitesBean.
             */
            private ExtObjBean extObj;

            public void setId(int id) {
                this.id = id;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setServiceId(int serviceId) {
                this.serviceId = serviceId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setSettlement(Object settlement) {
                this.settlement = settlement;
            }

            public void setStoreLatitude(double storeLatitude) {
                this.storeLatitude = storeLatitude;
            }

            public void setStoreLongitude(double storeLongitude) {
                this.storeLongitude = storeLongitude;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public void setAudioFile(String audioFile) {
                this.audioFile = audioFile;
            }

            public void setAudioDuration(int audioDuration) {
                this.audioDuration = audioDuration;
            }

            public void setReception(int reception) {
                this.reception = reception;
            }

            public void setSigning(int signing) {
                this.signing = signing;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setService(ServiceBean service) {
                this.service = service;
            }

            public void setExtObj(ExtObjBean extObj) {
                this.extObj = extObj;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getPayType() {
                return payType;
            }

            public long getTime() {
                return time;
            }

            public int getSigning() {
                return signing;
            }

            public ServiceBean getService() {
                return service;
            }

            /**
             * Service offered by the invitation: its id, store link, display fields, price and its
             * own store coordinates.
             */
            public static class ServiceBean {
                private int id;
                private int storeId;
                private String name;
                private String logo;
                /**
                 * Price is a double, so sums can show binary rounding; for example, 0.1 + 0.2
                 * gives 0.30000000000000004.
                 */
                private double price;
                private int sort;
                /**
                 * timeArray is a single String; this class never splits or checks it.
                 */
                private String timeArray;
                private String content;
                private int status;
                private double storeLatitude;
                private double storeLongitude;

                public void setId(int id) {
                    this.id = id;
                }

                public void setStoreId(int storeId) {
                    this.storeId = storeId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setTimeArray(String timeArray) {
                    this.timeArray = timeArray;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStoreLatitude(double storeLatitude) {
                    this.storeLatitude = storeLatitude;
                }

                public void setStoreLongitude(double storeLongitude) {
                    this.storeLongitude = storeLongitude;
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
            }

            /**
             * joinCount is stored apart from joinUsers, so nothing makes it equal to the list's
             * size.
             */
            public static class ExtObjBean {
                private int joinCount;
                private List<JoinUsersBean> joinUsers;

                public void setJoinCount(int joinCount) {
                    this.joinCount = joinCount;
                }

                public void setJoinUsers(List<JoinUsersBean> joinUsers) {
                    this.joinUsers = joinUsers;
                }

                /**
                 * One user who joined the invitation: profile fields, media fields and a nested
                 * extension block, all write-only here.
                 */
                public static class JoinUsersBean {
                    private int id;
                    private String account;
                    private String name;
                    private String logo;
                    private String thumbnailslogo;
                    private int logoState;
                    private String sign;
                    private int gender;
                    private long birthday;
                    private int vipLevel;
                    /**
                     * audioFile is an Object here but a String on InvitesBean, so moving a value
                     * between the two needs a cast or a conversion.
                     */
                    private Object audioFile;
                    private int audioDuration;
                    private String videoFile;
                    private int videoDuration;
                    private String videoThumb;
                    /**
                     * Typed ExtObjBean1 because Java forbids a nested class from reusing the
                     * simple name of a class that encloses it, and ExtObjBean already encloses
                     * this one.
                     */
                    private ExtObjBean1 extObj;

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setAccount(String account) {
                        this.account = account;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }

                    public void setThumbnailslogo(String thumbnailslogo) {
                        this.thumbnailslogo = thumbnailslogo;
                    }

                    public void setLogoState(int logoState) {
                        this.logoState = logoState;
                    }

                    public void setSign(String sign) {
                        this.sign = sign;
                    }

                    public void setGender(int gender) {
                        this.gender = gender;
                    }

                    public void setBirthday(long birthday) {
                        this.birthday = birthday;
                    }

                    public void setVipLevel(int vipLevel) {
                        this.vipLevel = vipLevel;
                    }

                    public void setAudioFile(Object audioFile) {
                        this.audioFile = audioFile;
                    }

                    public void setAudioDuration(int audioDuration) {
                        this.audioDuration = audioDuration;
                    }

                    public void setVideoFile(String videoFile) {
                        this.videoFile = videoFile;
                    }

                    public void setVideoDuration(int videoDuration) {
                        this.videoDuration = videoDuration;
                    }

                    public void setVideoThumb(String videoThumb) {
                        this.videoThumb = videoThumb;
                    }

                    public void setExtObj(ExtObjBean1 extObj) {
                        this.extObj = extObj;
                    }

                    /**
                     * Per-joiner block holding the accept time, the signing value and the accept
                     * type, all plain numbers with setters only.
                     */
                    public static class ExtObjBean1 {
                        private long acceptTime;
                        private int signing;
                        private int acceptType;

                        public void setAcceptTime(long acceptTime) {
                            this.acceptTime = acceptTime;
                        }

                        public void setSigning(int signing) {
                            this.signing = signing;
                        }

                        public void setAcceptType(int acceptType) {
                            this.acceptType = acceptType;
                        }
                    }
                }
            }
        }
    }
}
