// Stand-in for the platform's page: the rows and where they stand.
package com.lc.ibps.cloud.entity;

import java.util.List;

public class APIPageList<T> {
    private final List<T> rows;
    private final Integer pageNo;
    private final Integer limit;
    private final Integer totalCount;

    public APIPageList(List<T> rows, Integer pageNo, Integer limit, Integer totalCount) {
        this.rows = rows;
        this.pageNo = pageNo;
        this.limit = limit;
        this.totalCount = totalCount;
    }

    public List<T> getRows() {
        return rows;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
