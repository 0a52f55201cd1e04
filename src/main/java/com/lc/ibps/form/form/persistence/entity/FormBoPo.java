/*
 * Holds the id and code of the business object bound to a form, filled by FormDefRepository from
 * BO_ID and the joined BO_DEF code aliased BO_CODE.
 */
package com.lc.ibps.form.form.persistence.entity;

/**
 * <pre>
 * 描述：表单绑定的bo
 * </pre>
 */
public class FormBoPo {
    private String boId;
    private String boCode;

    public String getBoId() {
        return boId;
    }

    public void setBoId(String boId) {
        this.boId = boId;
    }

    public String getBoCode() {
        return boCode;
    }

    public void setBoCode(String boCode) {
        this.boCode = boCode;
    }
}
