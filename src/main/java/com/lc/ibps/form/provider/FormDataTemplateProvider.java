/*
 * Serves business data templates and the business-object rows they display, as request handlers
 * that page template records, load and build a template, export and import templates as zipped
 * XML, delete templates, and read, export, upload and save rows. Most handlers wrap their work in
 * try/catch and report failures through setExceptionResult on the returned APIResult instead of
 * throwing. The row readers share one sequence: resolve the form key to a form definition and its
 * bound BO, get the primary-key column from the form mode's builder strategy, derive the table
 * name, and add both to response_data before calling the repository. Non-object BOs make the tree
 * and table readers switch to the BO's data source and clear it afterwards.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.api.form.constants.FormMode;
import com.lc.ibps.api.form.service.IFormbuilderStrategy;
import com.lc.ibps.base.bo.domain.BoInstance;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoInstanceRepository;
import com.lc.ibps.base.bo.service.impl.DefaultBoInstanceService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.ZipUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.AppFileUtil;
import com.lc.ibps.base.web.util.RequestUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.components.poi.excel.ExcelImportUtil;
import com.lc.ibps.components.poi.excel.entity.ExportParams;
import com.lc.ibps.components.poi.excel.entity.ImportParams;
import com.lc.ibps.components.poi.excel.entity.params.ExcelExportEntity;
import com.lc.ibps.form.api.IFormDataTemplateMgrService;
import com.lc.ibps.form.api.IFormDataTemplateService;
import com.lc.ibps.form.form.constants.DataTemplatelConstants;
import com.lc.ibps.form.form.domain.FormDataTemplate;
import com.lc.ibps.form.form.helper.FormDataTemplateBuilder;
import com.lc.ibps.form.form.helper.JacksonFormDefDataBuilder;
import com.lc.ibps.form.form.persistence.entity.FormBoPo;
import com.lc.ibps.form.form.persistence.entity.FormDataTemplatePo;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;
import com.lc.ibps.form.form.repository.FormDataTemplateRepository;
import com.lc.ibps.form.form.repository.FormDefRepository;
import com.lc.ibps.form.form.strategy.form.FormbuilderStrategyFactory;
import com.lc.ibps.form.vo.DataTemplateRequestVo;
import com.lc.ibps.form.vo.FormDataTemplateRequestVo;
import com.lc.ibps.form.vo.FormDataTemplateUpoadVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：FormDataTemplate 服务提供者实现
 * </pre>
 */
@Api(tags = {"业务数据模版管理"}, value = "业务数据模版管理")
@Service
public class FormDataTemplateProvider extends GenericProvider implements IFormDataTemplateService, IFormDataTemplateMgrService {
    // Reads, creates, merges and saves BO instance rows; every call here passes the "table" save
    // mode.
    @Resource
    private DefaultBoInstanceService boInstanceService;
    // Used only by removeFormData, which gets a fresh BoInstance from it to delete rows.
    @Resource
    private BoInstanceRepository boInstanceRepository;
    // Backs template persistence as well as the row queries that take a response_data payload
    // carrying the pk column and table name.
    @Resource
    private FormDataTemplateRepository formDataTemplateRepository;
    // Switches the current data source to a BO definition's alias; each switch here is paired with
    // DbContextHolder.clearDataSource in a finally block.
    @Resource
    private IDataSource idataSource;
	// Resolves a form key to its form definition and to the FormBoPo that binds the form to a BO
	// (boId, boCode).
	@Resource
	private FormDefRepository formDefRepository;
	// Loads BO definitions by boId, giving the version, the BO type and the data source alias that
	// the handlers below depend on.
	@Resource
	private BoDefRepository boDefRepository;
    
    // Pages template records: the inherited getQueryFilter turns the request into a filter, the
    // repository runs it, and getAPIPageList wraps the rows with paging information.
    @ApiOperation(value = "业务数据模版列表(分页条件查询)数据", notes = "业务数据模版列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<FormDataTemplatePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request){
    	APIResult<APIPageList<FormDataTemplatePo>> result = new APIResult<APIPageList<FormDataTemplatePo>>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
            List<FormDataTemplatePo> formDataTemplatePos = formDataTemplateRepository.query(queryFilter);
            APIPageList<FormDataTemplatePo> pageList = getAPIPageList(formDataTemplatePos);
            result.setData(pageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
    	return result;
    }
    
    // Collects rows for an Excel export and returns them as a map with fileName and params, both
    // built from label, plus entityList (the columns) and mapList (the rows). The property
    // com.lc.ibps.form.build.jackson, false when unset, selects between two parallel branches:
    // plain Maps with the three-argument repository overload (responseData, exportColumns,
    // queryFilter), or net.sf.json objects with the overload ordered (queryFilter, responseData,
    // exportColumns). Parameter keys are matched ignoring case.
    @ApiOperation(value = "获取数据表格的数据", notes = "获取数据表格的数据")
	@Override
	public APIResult<Map<String, Object>> exportData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
    	APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
    	 try {
	         	if(logger.isDebugEnabled()) {
	         		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.exportData()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
	         	}
	         	// action stays empty unless an "action" parameter arrives, so getListMap returns
	         	// every queried row by default; ids stays null unless an "ids" parameter is sent.
	         	String action =  "";
	         	String[] ids = null;
             	//用于Jackson
             	boolean isJackson = AppUtil.getProperty("com.lc.ibps.form.build.jackson", Boolean.class, false);
             	if(isJackson){
	             	Map<String, Object> responseData = null;
	             	Map<String, Object> exportColumns = null;
	             	List<APIRequestParameter> parameters = request.getParameters();
		 			 if(BeanUtils.isNotEmpty(parameters)){
		 				 for (APIRequestParameter apiRequestParameter : parameters) {
		 					 String key = apiRequestParameter.getKey();
			       			 if ("action".equalsIgnoreCase(key)) {
			       				 action = apiRequestParameter.getValue();
			       			} else if ("ids".equalsIgnoreCase(key)){
			       				// Splits on commas without trimming: "a,b" gives ["a","b"], but
			       				// "a, b" gives ["a"," b"], whose second entry matches no key in
			       				// getListMap.
			       				ids = apiRequestParameter.getValue().split(",");
			       			}else if ("response_data".equalsIgnoreCase(key)){
			       				 responseData = JacksonUtil.toMap(apiRequestParameter.getValue());
			       			} else if ("export_columns".equalsIgnoreCase(key)){
			       				exportColumns = JacksonUtil.toMap(apiRequestParameter.getValue());
			       			}
						}
		 			}
		 			QueryFilter queryFilter = getQueryFilter(request);
		 			// response_data must be present and must carry formKey and label; if it is
		 			// absent, responseData is still null here, the get call fails, and the catch
		 			// turns the failure into an error result.
		 			String formKey = (String)responseData.get("formKey");
		 			String label = (String)responseData.get("label");
		 			FormBoPo formBo = formDefRepository.getFormBoByFormKey(formKey);
		 			// 根据表单key找主表单。
	        		FormDefPo formDef = formDefRepository.getMainByFormKey(formKey);
	        		BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
		        	IFormbuilderStrategy formbuilderStrategy = FormbuilderStrategyFactory.get(formDef.getMode());
		 	        // The strategy works out the primary-key column from the BO code and id;
		 	        // getListMap also reads rows by this key when filtering selected ids.
		 	        String pk = formbuilderStrategy.getPk(formBo.getBoCode(), formBo.getBoId());
		 			responseData.put(DataTemplatelConstants.PK_COLUMN_KEY,pk);
		 			// Case of the table name follows the business-table setting: with "upper",
		 			// boCode "orderInfo" becomes "ORDERINFO"; with "lower", "orderinfo"; any other
		 			// value leaves it unchanged.
		 			String upperlower = DbUtil.getBusinessTableUpperOrLower();
		 			String formNameKey = formBo.getBoCode();
		 			if ("upper".equalsIgnoreCase(upperlower)) {
		 				formNameKey = formNameKey.toUpperCase();
		 			} else if ("lower".equalsIgnoreCase(upperlower))
		 				formNameKey = formNameKey.toLowerCase();
		 			// Object-type BOs rebuild the name, prefixing business.table.profix ("T_" when
		 			// unset) only when the form mode is the BO mode, then reapply the case rule:
		 			// code "order", BO mode, "upper" gives "T_ORDER"; in another mode it gives
		 			// "ORDER". Other BO types keep the bare code, and unlike queryTreeData this
		 			// handler never switches the data source.
		 			if(BoType.OBJECT.getValue().equals(boDefPo.getBoType())){
		 				formNameKey = (formDef.getMode().equals(FormMode.BO.key())?   AppUtil.getProperty("business.table.profix", "T_", true):"") +formBo.getBoCode();
		 				if ("upper".equalsIgnoreCase(upperlower)) {
		 					formNameKey = formNameKey.toUpperCase();
			 			} else if ("lower".equalsIgnoreCase(upperlower))
			 				formNameKey = formNameKey.toLowerCase();
		 			}
		 	        responseData.put(DataTemplatelConstants.FORM_NAME_KEY, formNameKey);
		 	        // Only the "fields" entry of export_columns becomes the column list; the full
		 	        // export_columns map still goes to the repository.
		 	        List<ExcelExportEntity> entityList =  getEntityList(MapUtil.getString(exportColumns, "fields"));
		 	        List<?> list = formDataTemplateRepository.queryExportDataList(responseData, exportColumns, queryFilter);
		 	        // With action "exportSelected" only rows whose pk value is listed in ids
		 	        // survive; otherwise the repository list is passed through as is.
		 	        List<Map<String, Object>> listMap = getListMap(list, action, ids, pk);
		 	       Map<String, Object> resultMap=new HashMap<String, Object>();
		 	       resultMap.put("fileName", label);
		 		   resultMap.put("params", new ExportParams(label));
		 		   resultMap.put("entityList", entityList);
		 		   resultMap.put("mapList", listMap);
		 		   result.setData(resultMap);
             	}else {
	             	// Same flow as the branch above, but with net.sf.json objects parsed from the
	             	// Jackson maps.
	             	JSONObject responseData = null;
		 			JSONObject exportColumns = null;
		 			List<APIRequestParameter> parameters = request.getParameters();
		 			if(BeanUtils.isNotEmpty(parameters)){
		 				 for (APIRequestParameter apiRequestParameter : parameters) {
		 					 String key = apiRequestParameter.getKey();
			       			 if ("action".equalsIgnoreCase(key)) {
			       				 action = apiRequestParameter.getValue();
			       			} else if ("ids".equalsIgnoreCase(key)){
			       				ids = apiRequestParameter.getValue().split(",");
			       			}else if ("response_data".equalsIgnoreCase(key)){
			       				 responseData = JSONObject.fromObject(JacksonUtil.toMap(apiRequestParameter.getValue()));
			       			} else if ("export_columns".equalsIgnoreCase(key)){
			       				exportColumns = JSONObject.fromObject(JacksonUtil.toMap(apiRequestParameter.getValue()));
			       			}
						}
		 			}
		 			
		 			QueryFilter queryFilter = getQueryFilter(request);
		 			String formKey = responseData.getString("formKey");
		 			String label = responseData.getString("label");
		 			FormBoPo formBo = formDefRepository.getFormBoByFormKey(formKey);
		 			// 根据表单key找主表单。
	        		FormDefPo formDef = formDefRepository.getMainByFormKey(formKey);
	        		BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
		        	IFormbuilderStrategy formbuilderStrategy = FormbuilderStrategyFactory.get(formDef.getMode());
		 	        String pk = formbuilderStrategy.getPk(formBo.getBoCode(), formBo.getBoId());
		 			// If response_data already carries this key, accumulate does not replace the
		 			// value; it turns the entry into an array holding both values.
		 			responseData.accumulate(DataTemplatelConstants.PK_COLUMN_KEY,pk);
		 			String upperlower = DbUtil.getBusinessTableUpperOrLower();
		 			String formNameKey = formBo.getBoCode();
		 			if ("upper".equalsIgnoreCase(upperlower)) {
		 				formNameKey = formNameKey.toUpperCase();
		 			} else if ("lower".equalsIgnoreCase(upperlower))
		 				formNameKey = formNameKey.toLowerCase();
		 			if(BoType.OBJECT.getValue().equals(boDefPo.getBoType())){
		 				formNameKey = (formDef.getMode().equals(FormMode.BO.key())?   AppUtil.getProperty("business.table.profix", "T_", true):"") +formBo.getBoCode();
		 				if ("upper".equalsIgnoreCase(upperlower)) {
		 					formNameKey = formNameKey.toUpperCase();
			 			} else if ("lower".equalsIgnoreCase(upperlower))
			 				formNameKey = formNameKey.toLowerCase();
		 			}
		 	        responseData.accumulate(DataTemplatelConstants.FORM_NAME_KEY, formNameKey);
		 	        // JsonUtil reads "fields" from the JSONObject here, where the other branch
		 	        // uses MapUtil on a plain map.
		 	        List<ExcelExportEntity> entityList =  getEntityList(JsonUtil.getString(exportColumns, "fields"));
		 	        List<?> list = formDataTemplateRepository.queryExportDataList(queryFilter, responseData, exportColumns);
		 	        List<Map<String, Object>> listMap = getListMap(list, action, ids, pk);
		 	       Map<String, Object> resultMap=new HashMap<String, Object>();
		 	       resultMap.put("fileName", label);
		 		   resultMap.put("params", new ExportParams(label));
		 		   resultMap.put("entityList", entityList);
		 		   resultMap.put("mapList", listMap);
		 		   result.setData(resultMap);
             	}
         } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
         }
    	return result;
	}
    
    /**
     * getEntityList(ExcelExportEntity 列表)。
     *
     * @param exportColumns
     * @return
     */
    @SuppressWarnings("deprecation")
	private List<ExcelExportEntity> getEntityList(String exportColumns) {
    	// Builds export columns from a JSON array string: each element's showName becomes the
    	// column header and its field_name the row key. An empty or blank input, as
    	// JsonUtil.isEmpty judges it, gives an empty list.
    	List<ExcelExportEntity> entityList = new ArrayList<ExcelExportEntity>();
    	if (JsonUtil.isEmpty(exportColumns)) {
            return entityList;
        }
    	// Jackson parses the string into a list of maps first, and that list is then wrapped as a
    	// net.sf.json array for the loop.
    	JSONArray exportColumnsJson = JSONArray.fromObject(JacksonUtil.getDTOList(exportColumns, Map.class));
    	for (Object obj : exportColumnsJson) {
    		JSONObject jsonObject = (JSONObject) obj;
    		String name = jsonObject.getString("field_name");
    		// Elements whose field_name is an empty string are skipped:
    		// [{"showName":"Name","field_name":"NAME"},{"showName":"X","field_name":""}] yields
    		// one column, with header Name and key NAME.
    		if(StringUtil.isNotEmpty(name)){
        		entityList.add(new ExcelExportEntity(jsonObject.getString("showName"),name));
    		}
		}
        return entityList;
	}
    
    // Keeps the selected rows for action "exportSelected" (any case): a row stays when the value
    // under pk is in ids, compared with equals, so a numeric id never matches a string in ids.
    // With ids ["1","3"] and rows whose pk is "1","2","3", rows 1 and 3 remain; null ids keep
    // none. Any other action returns the input list itself cast to maps, not a copy, and each
    // element is assumed to be a Map.
    private List<Map<String, Object>> getListMap(List<?> list,String action, String[] ids,String pk ){
    	List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
    	if ("exportSelected".equalsIgnoreCase(action)) {
        	for (Object object : list) {
    			 Map<String, Object> map= (Map<String, Object>)object;
    			 Object id = map.get(pk);
    			 if(ArrayUtils.contains(ids, id)){
    				 listMap.add(map);
    			 }
    		} 
        } else {
        	listMap = (List<Map<String, Object>>)list;
        }
    	return listMap;
    }
    
	// Copies the recognised request parameters into a map keyed by the same names; keys are
	// matched with exact case, unlike exportData, and other keys are dropped. A repeated key keeps
	// its last value, and an empty parameter list gives an empty map. method only appears in the
	// debug log line.
	private Map<String,String> handleParams(String method,APIRequest request, QueryFilter queryFilter){
		List<APIRequestParameter> parameters = request.getParameters();
		 Map<String, String> requestData = new HashMap<String,String>();
		 if(BeanUtils.isNotEmpty(parameters)){
			 if(logger.isDebugEnabled()) {
				 logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider."+method+"()--->params={}", parameters.toString());
			 }
			 for (APIRequestParameter apiRequestParameter : parameters) {
				 String key = apiRequestParameter.getKey();
    			 String value = apiRequestParameter.getValue();
    			 if ("response_data".equals(key)){
    				 requestData.put("response_data", value);
    			 } else if ("export_columns".equals(key)){
    				 requestData.put("export_columns", value);
    			 }  else if("boCode".equals (key)) {
         			requestData.put("boCode", value);
         		}  else if("boId".equals (key)) {
         			requestData.put("boId", value);
         		}  else if("mode".equals (key)) {
         			requestData.put("mode", value);
         		} else if("boType".equals (key)) {
         			requestData.put("boType", value);
         		} else if("action".equals (key)) {
         			requestData.put("action", value);
         		}  else if("ids".equals (key)) {
         			requestData.put("ids", value);
         		}else if("label".equals (key)) {
         			requestData.put("label", value);
         		}else if("dsAlias".equals (key)){
         			requestData.put("dsAlias", value);
         		}
			}
		}
		 return requestData;
	}
    
    
    // Loads one template record by id; no builder or rights processing is applied.
    @ApiOperation(value = "根据传入id查询，并返回业务数据模版信息", notes = "根据传入id查询，并返回业务数据模版信息")
    @Override
    public APIResult<FormDataTemplatePo> get(@ApiParam(name = "formDataTemplateId", value = "业务数据模版id", required = true) @RequestParam(name = "formDataTemplateId", required = true)String formDataTemplateId){
        APIResult<FormDataTemplatePo> result = new APIResult<FormDataTemplatePo>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.get()--->formDataTemplateId={}", formDataTemplateId);
        	}
            FormDataTemplatePo formDataTemplatePo = formDataTemplateRepository.get(formDataTemplateId);
            result.setData(formDataTemplatePo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }
    
    // Loads through the repository's getById, the same lookup that getBuildDataById uses before
    // building.
    @ApiOperation(value = "根据id级联获取数据模版", notes = "根据id级联获取数据模版")
    @Override
    public APIResult<FormDataTemplatePo> getById(@ApiParam(name = "formDataTemplateId", value = "业务数据模版id", required = true) @RequestParam(name = "formDataTemplateId", required = true)String formDataTemplateId){
        APIResult<FormDataTemplatePo> result = new APIResult<FormDataTemplatePo>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.getById()--->formDataTemplateId={}", formDataTemplateId);
        	}
            FormDataTemplatePo formDataTemplatePo = formDataTemplateRepository.getById(formDataTemplateId);
            result.setData(formDataTemplatePo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }
    
    // Loads the template with getById and has FormDataTemplateBuilder.buildData turn it into a
    // string. isRightsFilter defaults to false and is passed through unchanged.
    @ApiOperation(value = "根据id级联过滤获取数据模版", notes = "根据id级联获取数据模版,返回buildData")
    @Override
    public APIResult<String> getBuildDataById(@ApiParam(name = "formDataTemplateId", value = "业务数据模版id", required = true) @RequestParam(name = "formDataTemplateId", required = true)String formDataTemplateId,
    												  @ApiParam(name = "isRightsFilter", value = "是否过滤权限", required = false) @RequestParam(name = "isRightsFilter", required = false, defaultValue = "false")boolean isRightsFilter){
        APIResult<String> result = new APIResult<String>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.getBuildDataById()--->formDataTemplateId={}, isRightsFilter={}", formDataTemplateId, isRightsFilter);
        	}
        	FormDataTemplatePo formDataTemplatePo = formDataTemplateRepository.getById(formDataTemplateId);
            String data = FormDataTemplateBuilder.buildData(formDataTemplatePo, isRightsFilter);
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }
    
    // Exports the chosen templates as one downloadable zip: the repository renders them as XML,
    // the XML is written into a fresh work directory, the directory is zipped, and the zip is
    // streamed to the response. The directory and the zip are deleted in finally whether or not
    // the download succeeded.
    @ApiOperation(value = "导出模板", notes = "导出模板")
    @Override
    public APIResult<Void> exportTemplate(@ApiParam(name = "formDataTemplateIds", value = "业务数据模板id数组", required = true) @RequestParam(name = "formDataTemplateIds", required = true)String[] formDataTemplateIds){
        APIResult<Void> result = new APIResult<Void>();
        // Both paths stay null until they are assigned, so the cleanup below only touches files
        // this call could have created.
        String realFilePath = null;
        String zipFilePath = null;
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.exportTemplate()--->formDataTemplateIds={}", Arrays.toString(formDataTemplateIds));
        	}
        	// The work directory is a new folder under the servlet temp path, named
        	// formDataTemplate_ plus a 14-digit yyyyMMddHHmmss timestamp and a unique suffix, so
        	// exports in the same second don't share it. The XML file goes inside it and is named
        	// without the suffix.
        	String rootRealPath = super.getRequest().getSession().getServletContext().getRealPath(AppFileUtil.TEMP_PATH);
        	String nowDate = DateFormatUtil.format(new Date(), "yyyyMMddHHmmss");
        	String fileName = "formDataTemplate_" + nowDate;
            realFilePath = rootRealPath + File.separator + fileName + "_" + UUID.randomUUID();
            // The flag map tells the repository which parts to include; only formDataTemplate is
            // set to true.
            Map<String, Boolean> map = getDefaultExportMap();
            String strXml = formDataTemplateRepository.exportTemplate(formDataTemplateIds, map);
            FileUtil.writeFile(realFilePath + File.separator + fileName + ".xml", strXml);
    		ZipUtil.zip(realFilePath, true);
    		String zipFileName = fileName + ".zip";
            // The zip sits next to the work directory, under the same path with ".zip" appended.
            zipFilePath = realFilePath + ".zip";
            // The client sees formDataTemplate_<timestamp>.zip, without the unique suffix of the
            // directory on disk.
            RequestUtil.downLoadFile(super.getRequest(), super.getResponse(), zipFilePath, zipFileName);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }finally{
        	if(realFilePath != null){
        		File dir = new File(realFilePath);
        		if(dir.exists()){
        			FileUtil.deleteDir(dir);
        		}
        	}
        	
        	if(zipFilePath != null){
        		File zip = new File(zipFilePath);
        		if(zip.exists()){
        			FileUtil.deleteFile(zipFilePath);
        		}
        	}
        }
        return result;
    }
    
    private Map<String, Boolean> getDefaultExportMap(){
    	Map<String, Boolean> map = new HashMap<String, Boolean>();
    	map.put("formDataTemplate", true);
    	return map;
    }
    
    // Imports templates from an uploaded zip: the archive is unpacked to a directory, and a new
    // domain instance reads the templates from that directory. The unpacked directory is removed
    // afterwards.
    @ApiOperation(value = "导入业务数据模版", notes = "导入业务数据模板", extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
	@Override
    public APIResult<Void> importTemplate(@ApiParam(name = "file", value = "文件", required = true) @RequestParam(name = "file", required = true)MultipartFile file){
        APIResult<Void> result = new APIResult<Void>();
        String unZipFilePath = null;
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.importTemplate()--->file.size={}", BeanUtils.isEmpty(file) ? 0 : file.getSize());
        	}
            unZipFilePath = AppFileUtil.unZipFile(file);
            FormDataTemplate formDataTemplate = formDataTemplateRepository.newInstance();
            formDataTemplate.importTemplate(unZipFilePath);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.importTemplate"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        } finally{
        	// Errors while deleting are swallowed so that cleanup cannot replace the import's own
        	// result or error.
        	try {
        		if(unZipFilePath != null){
            		File dir = new File(unZipFilePath);
            		if(dir.exists()){
            			FileUtil.deleteDir(dir);
            		}
            	}
			} catch (Exception e) {
			}
        	
        }
        return result;
    }

    // Saves one template from a JSON string: FormDataTemplateBuilder.build makes the record, the
    // repository wraps it in a domain object, save persists it, and the id is returned as the "id"
    // variable.
    @ApiOperation(value = "保存业务数据模版", notes = "保存业务数据模版", hidden = true, extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
    @Override
    public APIResult<String> save(@ApiParam(name = "data", value = "业务数据模版信息", required = true) @RequestParam(name = "data", required = true)String data){
        APIResult<String> result = new APIResult<String>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.save()--->data={}", data);
        	}
            FormDataTemplatePo formDataTemplatePo = FormDataTemplateBuilder.build(data);
            FormDataTemplate  formDataTemplate = formDataTemplateRepository.newInstance(formDataTemplatePo);
            formDataTemplate.save();
            result.addVariable("id", formDataTemplate.getId());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.save"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }

    // Same save as above, but the JSON comes from the data field of the request body instead of a
    // form parameter.
    @ApiOperation(value = "保存业务数据模版", notes = "保存业务数据模版", extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
    @Override
    public APIResult<Void> saveVo(@ApiParam(name = "dataTemplateRequestVo", value = "数据模板请求vo", required = true)  @RequestBody(required = true)DataTemplateRequestVo dataTemplateRequestVo){
        APIResult<Void> result = new APIResult<Void>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.saveVo()--->data=" + dataTemplateRequestVo.getData());
        	}
            FormDataTemplatePo formDataTemplatePo = FormDataTemplateBuilder.build(dataTemplateRequestVo.getData());
            FormDataTemplate  formDataTemplate = formDataTemplateRepository.newInstance(formDataTemplatePo);
            formDataTemplate.save();
            result.addVariable("id", formDataTemplate.getId());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.saveVo"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }
    
    // Deletes BO rows, not template records: boCode is passed to the lookup as a form key, and the
    // bound BO's code and the ids go to removeDataObject with scope "all". A missing version falls
    // back to the BO definition's current version.
    @ApiOperation(value = "删除业务数据模版", notes = "删除业务数据模版", extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
    @Override
    public APIResult<Void> removeFormData(@ApiParam(name = "formDataTemplateIds", value = "业务数据模板id数组", required = true) @RequestParam(name = "formDataTemplateIds", required = true)String[] formDataTemplateIds,
														@ApiParam(name = "boCode", value = "bo定义编码", required = true) @RequestParam(name = "boCode", required = true)String boCode,
														@ApiParam(name = "version", value = "版本号", required = true) @RequestParam(name = "version", required = false)Integer version
														){
        APIResult<Void> result = new APIResult<Void>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.removeFormData()--->formDataTemplateIds={}, boCode={}, version={}", Arrays.toString(formDataTemplateIds), boCode, version);
        	}
        	FormBoPo formBo = formDefRepository.getFormBoByFormKey(boCode);
        	BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
        	BoInstance boInstance = boInstanceRepository.newInstance();
        	boInstance.removeDataObject("all", formBo.getBoCode(), BeanUtils.isEmpty(version) ? boDefPo.getVersion() : version, formDataTemplateIds);
           result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.removeFormData"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }

    // Deletes template records by their ids through a fresh domain instance; the BO rows are not
    // touched here.
    @ApiOperation(value = "删除业务数据模版纪录", notes = "删除业务数据模版纪录", extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "formDataTemplateIds", value = "业务数据模板id数组", required = true) @RequestParam(name = "formDataTemplateIds", required = true)String[] formDataTemplateIds){
        APIResult<Void> result = new APIResult<Void>();
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.remove()--->formDataTemplateIds={}", Arrays.toString(formDataTemplateIds));
        	}
        	FormDataTemplate  formDataTemplate = formDataTemplateRepository.newInstance();
            formDataTemplate.deleteByIds(formDataTemplateIds);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        }
        return result;
    }

	// Reads an uploaded Excel file into rows of cell strings, with key-index verification off, and
	// returns them without storing anything. The stream is closed in finally, and a close failure
	// is only logged.
	@Override
	@ApiOperation(value = "上传excel文件", notes = "上传excel文件", hidden = true, extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
	@Signature
	public APIResult<List<List<String>>> upload(@ApiParam(name = "file", value = "文件", required = true) @RequestParam(name = "file", required = true)MultipartFile file) {
		APIResult<List<List<String>>> result = new APIResult<List<List<String>>>();
		InputStream is = null;
		List<List<String>> data = new ArrayList<List<String>>();
		try {
			if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.upload()--->file.size={}", BeanUtils.isEmpty(file) ? 0 : file.getSize());
        	}
        	is = file.getInputStream();
        	ImportParams params = new ImportParams();
        	params.setKeyIndexVerfiy(false);
        	data = ExcelImportUtil.importExcel(is, List.class, params);
        	result.setData(data);
        	result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.upload"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
		} finally {
			if(is != null){
            	try {
					is.close();
				} catch (IOException e) {
					logger.error("/form/data/template/upload", e);
				}
            }
		}
		return result;
	}
	
	// Returns the BO rows for a form as a plain list, for tree display. The request supplies a
	// filter and a response_data JSON whose formKey selects the form; the pk column and table name
	// are added to it before the repository query.
	@Override
    @ApiOperation(value = "获取树形的格式", notes = "获取树形的格式")
	public APIResult<List<?>> queryTreeData( @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<?>> result = new APIResult<List<?>>();
        boolean isSwitch = false;
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.queryTreeData()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
        	// Only response_data is read from the collected parameters here; the other keys
        	// handleParams picks up are not used by this handler.
        	Map<String, String> params = handleParams("getTreeData",request, queryFilter);
        	JSONObject responseData = JSONObject.fromObject(JacksonUtil.toMap(params.get("response_data")));
 			// An empty response_data returns early with only a message and no data, and not
 			// through setExceptionResult, so no error state is set.
 			if (JsonUtil.isEmpty(responseData)) {
 				logger.error("/form/data/template/queryTreeData", "参数【response_data】为空");
				result.setMessage("参数【response_data】为空");
				return result;
 			}
 			String formKey = responseData.getString("formKey");
 			FormDefPo formDef = formDefRepository.getMainByFormKey(formKey,true);
        	// The BO binding comes from the main form definition itself, not from a separate
        	// lookup by form key as in exportData.
        	FormBoPo formBo = formDef.getFormBo();
        	BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
        	IFormbuilderStrategy formbuilderStrategy = FormbuilderStrategyFactory.get(formDef.getMode());
 	        String pk = formbuilderStrategy.getPk(formBo.getBoCode(), formBo.getBoId());
 	        // The table name is always upper-cased here, whatever the business-table case setting
 	        // says.
 	        String tableName = formBo.getBoCode().toUpperCase();
     		if( BoType.OBJECT.getValue().equalsIgnoreCase(boDefPo.getBoType())){
     			 // Object-type BOs get the business.table.profix prefix ("T_" when unset) only in
     			 // BO mode: code "order" gives "T_ORDER", and in another mode "ORDER". The prefix
     			 // keeps the case it has in the configuration.
     			 tableName = (formDef.getMode().equals(FormMode.BO.key())?   AppUtil.getProperty("business.table.profix", "T_", true):"") +tableName.toUpperCase();
    		}else {
     			// Any other BO type reads from its own data source alias; isSwitch records the
     			// switch so the finally block clears it.
     			idataSource.setDataSource(boDefPo.getDsAlias());
     			isSwitch = true;
     		}
 			// The repository reads the pk column and table name from response_data; accumulate
 			// adds to, rather than replaces, any value the client sent under these keys.
 			responseData.accumulate(DataTemplatelConstants.PK_COLUMN_KEY,pk);
 			responseData.accumulate(DataTemplatelConstants.FORM_NAME_KEY,tableName);
	        List<?> list = formDataTemplateRepository.queryDataTableList(queryFilter, responseData);
	        result.setData(list);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        } finally {
	        // Undoes the data source switch once the query has run or failed, and only when a
	        // switch was made.
	        if(isSwitch) {
	        	DbContextHolder.clearDataSource();
	        }
        }
        return result;
	}

	// Same lookup as queryTreeData, but the rows are wrapped in a page list. The inherited
	// getQueryFilter supplies the paging and conditions from the request.
	@Override
	@ApiOperation(value = "获取表格的格式", notes = "获取表格的格式")
	public APIResult<APIPageList<?>> queryDataTable(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<?>> result = new APIResult<APIPageList<?>>();
        boolean isSwitch = false;
        try {
        	if(logger.isDebugEnabled()) {
        		logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.queryDataTable()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
        	// The "getTreeData" label only affects the debug log line, so this handler's
        	// parameters are logged under that name.
        	Map<String, String> params = handleParams("getTreeData",request, queryFilter);
        	JSONObject responseData = JSONObject.fromObject(JacksonUtil.toMap(params.get("response_data")));
 			if (JsonUtil.isEmpty(responseData)) {
 				logger.error("/form/data/template/queryDataTable", "参数【response_data】为空");
				// Unlike queryTreeData, an empty response_data gives data built by getAPIPageList
				// from null and no message.
				result.setData(getAPIPageList(null));
				return result;
 			}
 			String formKey = responseData.getString("formKey");
 			FormDefPo formDef = formDefRepository.getMainByFormKey(formKey,true);
        	FormBoPo formBo = formDef.getFormBo();
        	BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
        	IFormbuilderStrategy formbuilderStrategy = FormbuilderStrategyFactory.get(formDef.getMode());
	        String pk = formbuilderStrategy.getPk(formBo.getBoCode(), formBo.getBoId());
	        String tableName = formBo.getBoCode().toUpperCase();
			// Same table-name and data-source rules as queryTreeData: object-type BOs get a prefix
			// in BO mode, and other BO types switch to the BO's data source.
			if( BoType.OBJECT.getValue().equalsIgnoreCase(boDefPo.getBoType())){
			 tableName = (formDef.getMode().equals(FormMode.BO.key())?   AppUtil.getProperty("business.table.profix", "T_", true):"") +tableName.toUpperCase();
			 }else {
				idataSource.setDataSource(boDefPo.getDsAlias());
				isSwitch = true;
			}
 			responseData.accumulate(DataTemplatelConstants.PK_COLUMN_KEY,pk);
 			responseData.accumulate(DataTemplatelConstants.FORM_NAME_KEY,tableName);
	        List<?> list = formDataTemplateRepository.queryDataTableList(queryFilter, responseData);
	        APIPageList<?>  apiPageList = getAPIPageList(list);
	        result.setData(apiPageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_FORM_BIZ_DATATPL.getCode(), StateEnum.ERROR_FORM_BIZ_DATATPL.getText(), e);
        } finally {
	        if(isSwitch) {
				DbContextHolder.clearDataSource();
			}
        }
        return result;
	}
	
	// Loads one BO instance with the "table" save mode, by business id, BO code and the given BO
	// version. Errors are reported with the form-design state code, not the data-template one.
	@ApiOperation(value = "根据保存模式、实例ID、bo编码 获取实例数据", notes = "根据保存模式、实例ID、bo编码 获取实例数据")
	@Override
	public APIResult<DataObjectModel> getDataObject(
			@ApiParam(name = "version", value = "版本号", required = true) @RequestParam(name = "version", required = true)Integer version, 
			@ApiParam(name = "bizId", value = "业务id", required = true) @RequestParam(name = "bizId", required = true)String bizId,
			@ApiParam(name = "code", value = "bo编码", required = true) @RequestParam(name = "code", required = true)String code) {
		APIResult<DataObjectModel> result = new APIResult<DataObjectModel>();
		try {
			if(logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.getDataObject()--->version={}, bizId={}, code={}", version, bizId, code);
            }
			DataObjectModel dataObject = boInstanceService.getDataObject("table", bizId, code, version);
			result.setData(dataObject);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_DESIGN.getCode(), StateEnum.ERROR_FORM_DESIGN.getText(), e);
		}
		return result;
	}

	// Saves uploaded rows: data must be a JSON array, and each element becomes a new instance of
	// the form's BO at the BO definition's current version. Each instance carries the current
	// user, page version 0 and form options built with empty data, and is saved on its own. The
	// "amount" variable counts the saved rows.
	@ApiOperation(value = "保存上传数据", notes = "保存上传数据", hidden = true, extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
	@Override
	public APIResult<String> saveUpload(
			@ApiParam(name = "formKey", value = "bo定义编码", required = true) @RequestParam(name = "formKey", required = true)String formKey,
			@ApiParam(name = "data", value = "上传数据", required = true) @RequestParam(name = "data", required = true)String data) {
		APIResult<String> result = new APIResult<String>();
		try {
			if(logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUpload()--->formKey={}, data={}", formKey, data);
            }
			FormBoPo formBo = formDefRepository.getFormBoByFormKey(formKey);
			// This handler uses getByFormKey for the form definition, while the readers above use
			// getMainByFormKey.
			FormDefPo formDefPo = formDefRepository.getByFormKey(formKey);
			JSONArray jsonArray = JSONArray.fromObject(data);
			String saveMode = "table";
			BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
			int amount = 0;
			for (Object obj : jsonArray) {
				// Elements that JsonUtil reports as empty are skipped and not counted: three
				// elements with one empty give amount 2.
				if(JsonUtil.isEmpty(obj)){
					continue;
				}
				DataObjectModel dataObject = boInstanceService.createDataObject(formBo.getBoCode(), boDefPo.getVersion(), obj.toString());
				dataObject.setCurUserId(ContextUtil.getCurrentUserId());
				dataObject.setPageVersion(0);
				dataObject.setFormOptions(JacksonFormDefDataBuilder.buildFormOptionData(formDefPo, ""));
				boInstanceService.save(saveMode, dataObject);
				amount++;
			}
			result.addVariable("amount", amount);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUpload"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_DESIGN.getCode(), StateEnum.ERROR_FORM_DESIGN.getText(), e);
		}
		return result;
	}
	
	// Same row-by-row save as saveUpload, but formKey and the JSON array come from the request
	// body. Its debug line is labelled saveUpload.
	@ApiOperation(value = "保存上传数据", notes = "保存上传数据", hidden = true, extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
    @Signature
	@Override
	public APIResult<Void> saveUploadVo(
			@ApiParam(name = "dataTemplateRequestVo", value = "数据模板请求vo", required = true)  @RequestBody(required = true) FormDataTemplateUpoadVo formDataTemplateUpoadVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUpload()--->formKey="+ formDataTemplateUpoadVo.getFormKey() +", data="+ formDataTemplateUpoadVo.getData());
            }
			FormBoPo formBo = formDefRepository.getFormBoByFormKey(formDataTemplateUpoadVo.getFormKey());
			FormDefPo formDefPo = formDefRepository.getByFormKey(formDataTemplateUpoadVo.getFormKey());
			JSONArray jsonArray = JSONArray.fromObject(formDataTemplateUpoadVo.getData());
			String saveMode = "table";
			BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
			int amount = 0;
			for (Object obj : jsonArray) {
				if(JsonUtil.isEmpty(obj)){
					continue;
				}
				DataObjectModel dataObject = boInstanceService.createDataObject(formBo.getBoCode(), boDefPo.getVersion(), obj.toString());
				dataObject.setCurUserId(ContextUtil.getCurrentUserId());
				dataObject.setPageVersion(0);
				dataObject.setFormOptions(JacksonFormDefDataBuilder.buildFormOptionData(formDefPo, ""));
				boInstanceService.save(saveMode, dataObject);
				amount++;
			}
			result.addVariable("amount", amount);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUploadVo"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_DESIGN.getCode(), StateEnum.ERROR_FORM_DESIGN.getText(), e);
		}
		return result;
	}

	// Creates or updates one form record. A non-empty pk whose instance is found gets data merged
	// into it; otherwise a new instance is created from data. User, tenant, client IP, page
	// version and form options are then set, the instance is saved, and its id is returned as
	// "id".
	@ApiOperation(value = "保存表单数据", notes = "保存表单数据", hidden = true, extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
	@Signature
	@Override
	public APIResult<String> saveFormData(
			@ApiParam(name = "formKey", value = "表单key", required = true) @RequestParam(name = "formKey", required = true)String formKey,
			@ApiParam(name = "boCode", value = "bo定义CODE", required = true) @RequestParam(name = "boCode", required = true)String boCode,
			@ApiParam(name = "pk", value = "实例ID", required = true) @RequestParam(name = "pk", required = true)String pk,
			@ApiParam(name = "data", value = "数据", required = true) @RequestParam(name = "data", required = true)String data,
			@ApiParam(name = "version", value = "版本号", required = false) @RequestParam(name = "version", required = false, defaultValue = "0")Integer version
			) {
		APIResult<String> result = new APIResult<String>();
		String saveType = "table";
		DataObjectModel dataObject = null;
		// The BO version always comes from the BO definition; the version parameter, 0 by default,
		// only sets the page version.
		Integer boVersion = 0;
		try {
			if(logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUpload()--->formKey={}, boCode={}, pk={}, data={}, version={}", new Object[]{formKey, boCode, pk, data, version});
            }
			
			FormDefPo formDefPo = formDefRepository.getByFormKey(formKey);
			FormBoPo formBo = formDefPo.getFormBo();
			BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
			boVersion = boDefPo.getVersion();
			if(StringUtil.isNotEmpty(pk)) {
				// The lookup uses the boCode argument, while the BO version comes from the BO
				// bound to formKey, so the two should refer to the same BO.
				dataObject = boInstanceService.getDataObject(saveType, pk, boCode, boVersion);
			}
			// A new instance is created both when pk is empty and when no instance exists for pk,
			// so an unknown pk leads to an insert.
			if(BeanUtils.isEmpty(dataObject)) {
                dataObject = boInstanceService.createDataObject(boCode, boVersion, data);
            }else {
                boInstanceService.mergerDataObject(dataObject, data);
            }
			dataObject.setCurUserId(ContextUtil.getCurrentUserId());
            dataObject.setTenantId(ContextUtil.getCurrentTenantId());
            dataObject.setOptIp(RequestUtil.getIpAddr(super.getRequest()));
            dataObject.setPageVersion(version);
            // Form options are built from the submitted data, not from the merged instance.
            String formData = JacksonFormDefDataBuilder.buildFormOptionData(formDefPo, data);
            dataObject.setFormOptions(formData);
            boInstanceService.save(saveType, dataObject);
            result.addVariable("id", dataObject.getId());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.saveFormData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_DESIGN.getCode(), StateEnum.ERROR_FORM_DESIGN.getText(), e);
		}
		return result;
	}
	
	// Same create-or-merge save as saveFormData, with formKey, boCode, pk, data and version all
	// read from the request body.
	@ApiOperation(value = "保存表单数据", notes = "保存表单数据", extensions=@Extension(properties={@ExtensionProperty(name = "submitCtrl",value ="Y")}))
	@Signature
	@Override
	public APIResult<Void> saveFormDataVo(@ApiParam(name = "dataTemplateRequestVo", value = "数据模板请求vo", required = true)  @RequestBody(required = true) FormDataTemplateRequestVo formDataTemplateRequestVo) {
		APIResult<Void> result = new APIResult<Void>();
		String saveType = "table";
		DataObjectModel dataObject = null;
		Integer boVersion = 0;
		try {
			if(logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.form.provider.FormDataTemplateProvider.saveUpload()--->formKey="+ formDataTemplateRequestVo.getFormKey() +", boCode=, "+ formDataTemplateRequestVo.getBoCode() +", pk=, "+ formDataTemplateRequestVo.getPk() +", data=, "+ formDataTemplateRequestVo.getData() +", version="+ formDataTemplateRequestVo.getVersion());
            }
			
			FormDefPo formDefPo = formDefRepository.getByFormKey(formDataTemplateRequestVo.getFormKey());
			FormBoPo formBo = formDefPo.getFormBo();
			BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
			boVersion = boDefPo.getVersion();
			if(StringUtil.isNotEmpty(formDataTemplateRequestVo.getPk())) {
				dataObject = boInstanceService.getDataObject(saveType, formDataTemplateRequestVo.getPk(), formDataTemplateRequestVo.getBoCode(), boVersion);
			}
			if(BeanUtils.isEmpty(dataObject)) {
                dataObject = boInstanceService.createDataObject(formDataTemplateRequestVo.getBoCode(), boVersion, formDataTemplateRequestVo.getData());
            }else {
                boInstanceService.mergerDataObject(dataObject, formDataTemplateRequestVo.getData());
            }
			dataObject.setCurUserId(ContextUtil.getCurrentUserId());
            dataObject.setTenantId(ContextUtil.getCurrentTenantId());
            dataObject.setOptIp(RequestUtil.getIpAddr(super.getRequest()));
            dataObject.setPageVersion(formDataTemplateRequestVo.getVersion());
            String formData = JacksonFormDefDataBuilder.buildFormOptionData(formDefPo, formDataTemplateRequestVo.getData());
            dataObject.setFormOptions(formData);
            boInstanceService.save(saveType, dataObject);
            result.addVariable("id", dataObject.getId());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.form.provider.FormDataTemplateProvider.saveFormDataVo"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_FORM_DESIGN.getCode(), StateEnum.ERROR_FORM_DESIGN.getText(), e);
		}
		return result;
	}
	
	// Tree lookup for a request body whose data field holds the response_data JSON. An empty
	// DefaultQueryFilter is used, so the request brings no paging or conditions. The data is
	// parsed before the try block, so a parse failure is thrown to the caller instead of being put
	// in the result. Otherwise it follows queryTreeData, with errors under the general form state
	// code.
	@ApiOperation(value = "获取树形的格式", notes = "获取树形的格式")
	public APIResult<List<?>> findTreeData(@ApiParam(name = "formDefPo", value = "表单对象", required = true) @RequestBody(required = true) DataTemplateRequestVo dataTemplateRequestVo){
        APIResult<List<?>> result = new APIResult<List<?>>();
        JSONObject responseData = JSONObject.fromObject(JacksonUtil.toMap(dataTemplateRequestVo.getData()));
        boolean isSwitch = false;
        try {
        	DefaultQueryFilter queryFilter = new DefaultQueryFilter();
        	String formKey = responseData.getString("formKey");
        	FormDefPo formDef = formDefRepository.getMainByFormKey(formKey,true);
        	FormBoPo formBo = formDef.getFormBo();
        	String boCode = formBo.getBoCode();
        	String mode = formDef.getMode();
        	BoDefPo boDefPo = boDefRepository.get(formBo.getBoId());
        	IFormbuilderStrategy formbuilderStrategy = FormbuilderStrategyFactory.get(mode);
 	        String pk = formbuilderStrategy.getPk(boCode, formBo.getBoId());
 	        String tableName = boCode.toUpperCase();
     		// Same naming rule as queryTreeData: upper-cased code, prefixed only for object-type
     		// BOs in BO mode; other types switch to the BO's data source.
     		if( BoType.OBJECT.getValue().equalsIgnoreCase(boDefPo.getBoType())){
     			tableName = (mode.equals(FormMode.BO.key())?   AppUtil.getProperty("business.table.profix", "T_", true):"") +boCode.toUpperCase();
    		}else {
     			idataSource.setDataSource(boDefPo.getDsAlias());
     			isSwitch = true;
     		}
 			responseData.accumulate(DataTemplatelConstants.PK_COLUMN_KEY,pk);
 			responseData.accumulate(DataTemplatelConstants.FORM_NAME_KEY,tableName);
	        List<?> list = formDataTemplateRepository.queryDataTableList(queryFilter, responseData);
	        result.setData(list);
        } catch (Exception e) {
        	 setExceptionResult(result, StateEnum.ERROR_FORM.getCode(), StateEnum.ERROR_FORM.getText(), e);
        } finally {
	        if(isSwitch) {
	        	DbContextHolder.clearDataSource();
	        }
        }
        return result;
	}
}
