/*
 * Holds the response of api/queryConfigByKey: a result code, a string map obj, and the closeAd and
 * vacation integers, exposed only through getters.
 */
package com.syderex.animal.plant.entity;

import java.util.Map;

/**
 * 远程广告配置（api/queryConfigByKey 的应答）
 */
public class AdConfigModel {

    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
