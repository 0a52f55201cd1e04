// Stand-in for the platform's query request: parameters, and a page when pageNo is given.
package com.lc.ibps.cloud.entity;

import java.util.List;

public class APIRequest {
    private List<APIRequestParameter> parameters;
    private Integer pageNo;
    private Integer limit;

    public List<APIRequestParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<APIRequestParameter> parameters) {
        this.parameters = parameters;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
