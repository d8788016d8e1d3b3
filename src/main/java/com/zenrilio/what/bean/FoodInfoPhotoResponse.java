/*
 * Response model for a photo list: a code and message, plus data holding photo entities that each
 * have an int id and a photo string. PageCarouselAdapter uses this PhotosEntity and reads only
 * getPhoto.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 套餐的轮播图片 (PhotosEntity 也用于商家图片 SendDataOrderResponse)
 */
public class FoodInfoPhotoResponse extends RBResponse {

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
        private List<PhotosEntity> photos;

        public List<PhotosEntity> getPhotos() {
            return photos;
        }

        public static class PhotosEntity {
            private int id;
            /**
             * The string passed to the ImageLoader as the URL to load.
             */
            private String photo;

            public int getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
