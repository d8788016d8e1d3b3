/*
 * Holder of public fields describing an invite, its user and that user's video and audio clips,
 * read and written directly with no methods.
 */
package com.zenrilio.what.eventbusobj;

public class FoodInfo2TADetail {
    public String imageIconUrl;
    public String btnText;
    public  boolean btnClickAble;

    public String inviteId;

    public int userId;
    public String userName;
    public int userGender;
    public String userAge;

    public String userSign;
    public String videoFile;
    public int videoDuration;
    public String audioFile;
    public int audioDuration;
    public String videoThumb;


}
