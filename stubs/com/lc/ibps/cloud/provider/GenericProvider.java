// Stand-in for the platform's provider base: the request's query filter and page, error results,
// and the current request and response.
package com.lc.ibps.cloud.provider;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;

public abstract class GenericProvider {
    private static final String QUERY_FILTER = QueryFilter.class.getName();
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /** Every parameter as a condition, the page from pageNo and limit; kept on the request. */
    protected QueryFilter getQueryFilter(APIRequest request) {
        DefaultQueryFilter queryFilter = new DefaultQueryFilter(request.getPageNo(), request.getLimit());
        if (BeanUtils.isNotEmpty(request.getParameters())) {
            for (APIRequestParameter parameter : request.getParameters()) {
                queryFilter.getParams().put(parameter.getKey(), parameter.getValue());
            }
        }
        getRequest().setAttribute(QUERY_FILTER, queryFilter);
        return queryFilter;
    }

    /** The rows (none for null) with the page of the request's query filter. */
    protected <T> APIPageList<T> getAPIPageList(List<T> list) {
        QueryFilter queryFilter = (QueryFilter) getRequest().getAttribute(QUERY_FILTER);
        List<T> rows = list == null ? new ArrayList<T>() : list;
        Integer totalCount = queryFilter.getTotalCount() == null ? rows.size() : queryFilter.getTotalCount();
        return new APIPageList<T>(rows, queryFilter.getPageNo(), queryFilter.getLimit(), totalCount);
    }

    protected void setExceptionResult(APIResult<?> result, int state, String message, Exception e) {
        logger.error(message, e);
        result.setState(state);
        result.setMessage(message);
        result.setCause(e.getMessage());
    }

    protected HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    protected HttpServletResponse getResponse() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
    }
}
