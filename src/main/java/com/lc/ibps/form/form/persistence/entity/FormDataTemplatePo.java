/*
 * Bean for one template, whose id, name, formKey and data map to FORM_DATA_TEMPLATE columns
 * through BeanPropertyRowMapper and are also written to and read from xml on export and import.
 * formBo is not a column of that table; FormDataTemplateRepository.getById fills it from the main
 * form of formKey.
 */
package com.lc.ibps.form.form.persistence.entity;

/**
 * <pre>
 * 描述：业务数据模版，data 为其设置的json
 * </pre>
 */
public class FormDataTemplatePo {
    private String id;
    private String name;
    private String formKey;
    /**
     * The settings json kept as text, for example {"columns":[...]}.
     */
    private String data;
    private FormBoPo formBo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public FormBoPo getFormBo() {
        return formBo;
    }

    public void setFormBo(FormBoPo formBo) {
        this.formBo = formBo;
    }
}
