/*
 * Holds a merchant's photos: the data block's photos list reuses FoodInfoPhotoResponse's photo
 * element type, so both responses hand out objects of one type.
 */
package com.zenrilio.what.bean;

import java.util.List;

/**
 * 商家图片
 */
public class SendDataOrderResponse extends RBResponse {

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
        private List<FoodInfoPhotoResponse.DataEntity.PhotosEntity> photos;

        public List<FoodInfoPhotoResponse.DataEntity.PhotosEntity> getPhotos() {
            return photos;
        }
    }
}
