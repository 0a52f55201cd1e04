/*
 * Declares the read side of the HTTP API under the same /form/data/template path as the management
 * service: template lookup and paged query, the template's settings with optional rights
 * filtering, and queries on the business table of the form named in the request. The tree, table
 * and export queries all take the form from the request's response_data; findTreeData takes it as
 * json text inside a VO instead. getDataObject reads back one business row by its key.
 */
package com.lc.ibps.form.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.entity.FormDataTemplatePo;
import com.lc.ibps.form.vo.DataTemplateRequestVo;

/**
 * <pre>
 * 描述：业务数据模版及其业务数据的查询服务
 * </pre>
 */
@RequestMapping("/form/data/template")
@ResponseBody
public interface IFormDataTemplateService {
    @RequestMapping(value = "/query", method = RequestMethod.POST)
    APIResult<APIPageList<FormDataTemplatePo>> query(APIRequest request);

    @RequestMapping(value = "/get", method = RequestMethod.GET)
    APIResult<FormDataTemplatePo> get(String formDataTemplateId);

    /**
     * Unlike get, getById also fills formBo with the bo bound to the template's main form.
     */
    @RequestMapping(value = "/getById", method = RequestMethod.GET)
    APIResult<FormDataTemplatePo> getById(String formDataTemplateId);

    /**
     * With isRightsFilter true, entries carrying a rights list without the current user are
     * dropped, as FormDataTemplateBuilder.buildData does.
     */
    @RequestMapping(value = "/getBuildDataById", method = RequestMethod.GET)
    APIResult<String> getBuildDataById(String formDataTemplateId, boolean isRightsFilter);

    /**
     * The tests read fileName, params.title, entityList and mapList from the answered map.
     */
    @RequestMapping(value = "/exportData", method = RequestMethod.POST)
    APIResult<Map<String, Object>> exportData(APIRequest request);

    @RequestMapping(value = "/queryTreeData", method = RequestMethod.POST)
    APIResult<List<?>> queryTreeData(APIRequest request);

    @RequestMapping(value = "/queryDataTable", method = RequestMethod.POST)
    APIResult<APIPageList<?>> queryDataTable(APIRequest request);

    @RequestMapping(value = "/getDataObject", method = RequestMethod.GET)
    APIResult<DataObjectModel> getDataObject(Integer version, String bizId, String code);

    /**
     * The VO's data is json text naming the form, such as {"formKey":"order"}.
     */
    @RequestMapping(value = "/findTreeData", method = RequestMethod.POST)
    APIResult<List<?>> findTreeData(DataTemplateRequestVo dataTemplateRequestVo);
}
