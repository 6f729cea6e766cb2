/*
 * Holds only the result list; each RecognitionResultItem in it is one match.
 */
package com.syderex.animal.plant.entity;

import java.util.List;

/**
 * 图像识别应答
 */
public class RecognitionResult {

    private List<RecognitionResultItem> result;

    public List<RecognitionResultItem> getResult() {
        return result;
    }
}
