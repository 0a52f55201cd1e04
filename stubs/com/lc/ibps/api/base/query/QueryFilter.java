// Stand-in for the platform's query filter: conditions by name and an optional page.
package com.lc.ibps.api.base.query;

import java.util.Map;

public interface QueryFilter {
    Map<String, Object> getParams();

    /** The page number, or null when the query is not paged. */
    Integer getPageNo();

    Integer getLimit();

    Integer getTotalCount();

    void setTotalCount(Integer totalCount);
}
