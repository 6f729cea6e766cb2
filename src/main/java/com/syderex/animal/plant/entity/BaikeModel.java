/*
 * An entry model made of six strings that can be passed between screens as a Parcelable, with
 * getters and setters for each field.
 */
package com.syderex.animal.plant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 百科条目，也用于动物文章（des 为正文 HTML）
 */
public class BaikeModel implements Parcelable {

    private String pinyin;
    private String title;
    private String type;
    private String des;
    private String baseInfo;
    private String image;

    /**
     * Leaves every field null until the setters run.
     */
    public BaikeModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: pinyin, title, type, des, baseInfo, image.
     * A field that is added or moved must change in both places, or values land in the wrong
     * fields.
     */
    protected BaikeModel(Parcel in) {
        pinyin = in.readString();
        title = in.readString();
        type = in.readString();
        des = in.readString();
        baseInfo = in.readString();
        image = in.readString();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<BaikeModel> CREATOR = new Creator<BaikeModel>() {
        @Override
        public BaikeModel createFromParcel(Parcel in) {
            return new BaikeModel(in);
        }

        @Override
        public BaikeModel[] newArray(int size) {
            return new BaikeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pinyin);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(baseInfo);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
