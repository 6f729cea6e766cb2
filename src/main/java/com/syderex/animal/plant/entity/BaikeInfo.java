/*
 * Holds one description string, which is null until a value is set.
 */
package com.syderex.animal.plant.entity;

/**
 * 识别结果的百科信息
 */
public class BaikeInfo {

    private String description;

    public String getDescription() {
        return description;
    }
}
