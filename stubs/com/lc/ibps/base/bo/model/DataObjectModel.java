// Stand-in for the platform's bo data object: one row of a bo's business table, as a map.
package com.lc.ibps.base.bo.model;

import java.util.Map;

public class DataObjectModel {
    private String id;
    private final String boCode;
    private final Integer version;
    private final Map<String, Object> data;
    private String curUserId;
    private String tenantId;
    private String optIp;
    private Integer pageVersion;
    private String formOptions;

    public DataObjectModel(String id, String boCode, Integer version, Map<String, Object> data) {
        this.id = id;
        this.boCode = boCode;
        this.version = version;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBoCode() {
        return boCode;
    }

    public Integer getVersion() {
        return version;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setOptIp(String optIp) {
        this.optIp = optIp;
    }

    public void setPageVersion(Integer pageVersion) {
        this.pageVersion = pageVersion;
    }

    public void setFormOptions(String formOptions) {
        this.formOptions = formOptions;
    }
}
