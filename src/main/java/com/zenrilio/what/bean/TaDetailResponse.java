/*
 * Holds a detail response as plain data: a code, a message and a data entity that carries a list
 * of photo records. Every member is a bare getter or setter with no checks, so data and photos
 * stay null, and int fields stay 0, until they are set. It extends RBResponse but declares its own
 * private code and message fields, which its accessors read and write.
 */
package com.zenrilio.what.bean;

import java.util.List;

public class TaDetailResponse extends RBResponse {

    private int code;
    private String message;
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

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
         * Null until setPhotos is called, so callers should check it before iterating.
         */
        private List<PhotosEntity> photos;

        public void setPhotos(List<PhotosEntity> photos) {
            this.photos = photos;
        }

        public List<PhotosEntity> getPhotos() {
            return photos;
        }

        /**
         * One photo record. It has int fields for the id, holder type, holder id and two states,
         * and four strings for the photo and its thumbnail forms, all stored exactly as given.
         */
        public static class PhotosEntity {

            private int id;
            private int holderType;
            private int holderId;
            private String photo;
            private String thumbnails;
            private String thumbnailsPhoto;
            /**
             * state and photoState are separate ints; nothing here keeps them consistent with each
             * other.
             */
            private int state;
            private int photoState;
            private String bestThum;

            public void setId(int id) {
                this.id = id;
            }

            public void setHolderType(int holderType) {
                this.holderType = holderType;
            }

            public void setHolderId(int holderId) {
                this.holderId = holderId;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setThumbnails(String thumbnails) {
                this.thumbnails = thumbnails;
            }

            public void setThumbnailsPhoto(String thumbnailsPhoto) {
                this.thumbnailsPhoto = thumbnailsPhoto;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setPhotoState(int photoState) {
                this.photoState = photoState;
            }

            public void setBestThum(String bestThum) {
                this.bestThum = bestThum;
            }

            public int getId() {
                return id;
            }

            public int getHolderType() {
                return holderType;
            }

            public int getHolderId() {
                return holderId;
            }

            public String getPhoto() {
                return photo;
            }

            public String getThumbnails() {
                return thumbnails;
            }

            public String getThumbnailsPhoto() {
                return thumbnailsPhoto;
            }

            public int getState() {
                return state;
            }

            public int getPhotoState() {
                return photoState;
            }

            public String getBestThum() {
                return bestThum;
            }
        }
    }
}
