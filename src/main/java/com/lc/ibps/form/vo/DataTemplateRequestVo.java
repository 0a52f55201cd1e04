/*
 * Request body carrying one json text: the tests send a template json to saveVo and a
 * {"formKey":...} json to findTreeData.
 */
package com.lc.ibps.form.vo;

/**
 * <pre>
 * 描述：数据模板请求vo，data 为json
 * </pre>
 */
public class DataTemplateRequestVo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
