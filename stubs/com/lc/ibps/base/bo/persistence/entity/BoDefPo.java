// Stand-in for the platform's bo definition: a row of BO_DEF.
package com.lc.ibps.base.bo.persistence.entity;

public class BoDefPo {
    private String boType;
    private Integer version;
    private String dsAlias;

    public String getBoType() {
        return boType;
    }

    public void setBoType(String boType) {
        this.boType = boType;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getDsAlias() {
        return dsAlias;
    }

    public void setDsAlias(String dsAlias) {
        this.dsAlias = dsAlias;
    }
}
