// Stand-in for the platform's query filter; with no arguments it has no conditions and no page.
package com.lc.ibps.base.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lc.ibps.api.base.query.QueryFilter;

public class DefaultQueryFilter implements QueryFilter {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private Integer pageNo;
    private Integer limit;
    private Integer totalCount;

    public DefaultQueryFilter() {
    }

    public DefaultQueryFilter(Integer pageNo, Integer limit) {
        this.pageNo = pageNo;
        this.limit = limit;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public Integer getPageNo() {
        return pageNo;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    @Override
    public Integer getTotalCount() {
        return totalCount;
    }

    @Override
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
