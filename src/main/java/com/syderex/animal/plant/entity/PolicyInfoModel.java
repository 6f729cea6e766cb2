/*
 * Holds the response of the policy request: a result code and an obj whose pageUrl is read through
 * getObj().getPageUrl().
 */
package com.syderex.animal.plant.entity;

/**
 * 隐私政策/用户协议接口的返回：code 为 200 时 obj.pageUrl 为 m/ 下的页面
 */
public class PolicyInfoModel {

    private int code;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
