/*
 * Declares the write side of the HTTP API under /form/data/template: exporting and importing
 * templates, saving and removing templates, and saving, uploading and removing business form rows.
 * Every method answers an APIResult. Three saves come in pairs, one taking plain request
 * parameters and one taking a request VO with the same content: save and saveVo, saveUpload and
 * saveUploadVo, saveFormData and saveFormDataVo. The tests read the id of what was saved from
 * variables.id, and the upload count from variables.amount.
 */
package com.lc.ibps.form.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.vo.DataTemplateRequestVo;
import com.lc.ibps.form.vo.FormDataTemplateRequestVo;
import com.lc.ibps.form.vo.FormDataTemplateUpoadVo;

/**
 * <pre>
 * 描述：业务数据模版及其业务数据的管理服务
 * </pre>
 */
@RequestMapping("/form/data/template")
@ResponseBody
public interface IFormDataTemplateMgrService {
    /**
     * A GET whose tests receive a zip attachment holding one xml file of the chosen templates,
     * rather than json data.
     */
    @RequestMapping(value = "/exportTemplate", method = RequestMethod.GET)
    APIResult<Void> exportTemplate(String[] formDataTemplateIds);

    /**
     * Takes the zip made by exportTemplate; the tests expect the templates to come back with their
     * old ids.
     */
    @RequestMapping(value = "/importTemplate", method = RequestMethod.POST)
    APIResult<Void> importTemplate(MultipartFile file);

    @RequestMapping(value = "/save", method = RequestMethod.POST)
    APIResult<String> save(String data);

    @RequestMapping(value = "/saveVo", method = RequestMethod.POST)
    APIResult<Void> saveVo(DataTemplateRequestVo dataTemplateRequestVo);

    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    APIResult<Void> remove(String[] formDataTemplateIds);

    /**
     * The ids passed here are the keys of business rows of boCode, as the tests use them; version
     * may be left out.
     */
    @RequestMapping(value = "/removeFormData", method = RequestMethod.POST)
    APIResult<Void> removeFormData(String[] formDataTemplateIds, String boCode, Integer version);

    /**
     * Answers the sheet's rows as lists of cell text, the header row included.
     */
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    APIResult<List<List<String>>> upload(MultipartFile file);

    @RequestMapping(value = "/saveUpload", method = RequestMethod.POST)
    APIResult<String> saveUpload(String formKey, String data);

    @RequestMapping(value = "/saveUploadVo", method = RequestMethod.POST)
    APIResult<Void> saveUploadVo(FormDataTemplateUpoadVo formDataTemplateUpoadVo);

    /**
     * An empty pk, or one with no row, inserts a new row; an existing pk merges the given fields
     * into that row.
     */
    @RequestMapping(value = "/saveFormData", method = RequestMethod.POST)
    APIResult<String> saveFormData(String formKey, String boCode, String pk, String data, Integer version);

    @RequestMapping(value = "/saveFormDataVo", method = RequestMethod.POST)
    APIResult<Void> saveFormDataVo(FormDataTemplateRequestVo formDataTemplateRequestVo);
}
