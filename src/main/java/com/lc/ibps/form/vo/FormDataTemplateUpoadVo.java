/*
 * Request body for saveUploadVo: the form whose table receives the rows, and data as a json array
 * of row objects. The tests show that empty objects are not stored and are not counted in the
 * answered amount.
 */
package com.lc.ibps.form.vo;

/**
 * <pre>
 * 描述：保存上传数据的请求vo，data 为json数组
 * </pre>
 */
public class FormDataTemplateUpoadVo {
    private String formKey;
    private String data;

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
