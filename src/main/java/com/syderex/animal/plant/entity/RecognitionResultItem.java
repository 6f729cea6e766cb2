/*
 * Read-only through its getters; the encyclopedia part is a nested BaikeInfo object reached
 * through getBaike_info.
 */
package com.syderex.animal.plant.entity;

/**
 * 一条识别结果：名称、所属类别和百科信息
 */
public class RecognitionResultItem {

    private String keyword;
    private String root;
    private BaikeInfo baike_info;

    public String getKeyword() {
        return keyword;
    }

    public String getRoot() {
        return root;
    }

    public BaikeInfo getBaike_info() {
        return baike_info;
    }
}
