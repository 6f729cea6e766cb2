/*
 * Collects the media chosen for one request code; the list only grows, through addData.
 */
package com.syderex.animal.plant.entity;

import java.util.ArrayList;

/**
 * 媒体选择的结果；选中了媒体即为已选择
 */
public class PickerMediaResult {

    private final int requestCode;
    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        // Stays false after addData is called with an empty list.
        return !resultData.isEmpty();
    }

    public ArrayList<MediaModel> getResultData() {
        // Returns the live list, so a caller's changes alter this result.
        return resultData;
    }

    public void addData(ArrayList<MediaModel> data) {
        resultData.addAll(data);
    }
}
