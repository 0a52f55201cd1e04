/*
 * Request body for saveFormDataVo, with the same content as the saveFormData parameters: form key,
 * bo code, row key pk, the row's json data and version. In the tests an empty or unknown pk
 * inserts a new row with a new id, while an existing pk merges the given fields into that row,
 * matching field names to columns without regard to case.
 */
package com.lc.ibps.form.vo;

/**
 * <pre>
 * 描述：保存表单数据的请求vo
 * </pre>
 */
public class FormDataTemplateRequestVo {
    private String formKey;
    private String boCode;
    private String pk;
    private String data;
    private Integer version;

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getBoCode() {
        return boCode;
    }

    public void setBoCode(String boCode) {
        this.boCode = boCode;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
