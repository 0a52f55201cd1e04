/*
 * Bean for one FORM_DEF row, mapped by column name through BeanPropertyRowMapper; formBo is not a
 * column and is filled only when FormDefRepository loads with cascade.
 */
package com.lc.ibps.form.form.persistence.entity;

/**
 * <pre>
 * 描述：表单定义
 * </pre>
 */
public class FormDefPo {
    private String id;
    private String formKey;
    private String mode;
    /**
     * Left null unless the loading call asked for the bound bo.
     */
    private FormBoPo formBo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public FormBoPo getFormBo() {
        return formBo;
    }

    public void setFormBo(FormBoPo formBo) {
        this.formBo = formBo;
    }
}
