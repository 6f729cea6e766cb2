/*
 * A Parcelable set of options for a media picker: the kind of media, the minimum and maximum
 * counts, a request code and the preselected media list.
 */
package com.syderex.animal.plant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 媒体选择的参数：type 1 图片，2 视频，其他为音频；最少 min、最多 max 个
 */
public class PickerMediaParameter implements Parcelable {

    /**
     * Defaults to 0, which by the class rule means audio; picture() switches it to 1.
     */
    private int type;
    private int min = 1;
    private int max = 1;
    /**
     * Defaults to 1001, and no setter exists, so every parameter built here carries that code.
     */
    private int requestCode = 1001;
    // 已选中的媒体，打开选择页时预先勾选
    private ArrayList<MediaModel> pickerData;

    public PickerMediaParameter() {
    }

    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        // Must mirror writeToParcel: type, min, max, requestCode, then the list.
        // createTypedArrayList rebuilds each item through MediaModel.CREATOR, and a null list
        // written by writeTypedList comes back as null.
        pickerData = in.createTypedArrayList(MediaModel.CREATOR);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 选择图片
     */
    public PickerMediaParameter picture() {
        // Returns this so the call can be chained while building the parameter.
        type = 1;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    /**
     * Nothing checks that min stays at most max; both default to 1, which means a single-item
     * pick.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }
}
