/*
 * Converts between a template's json and its FormDataTemplatePo. build reads a request json into a
 * po, leaving absent keys null. buildData returns the stored settings either as stored or, when
 * rights filtering is on, re-serialized with the entries the current user may not see removed.
 */
package com.lc.ibps.form.form.helper;

import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.form.form.persistence.entity.FormDataTemplatePo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * <pre>
 * 描述：业务数据模版构建
 * </pre>
 */
public class FormDataTemplateBuilder {
    /** 由模版json构建：id、name、formKey 及 data(对象或文本，存为json文本)。 */
    public static FormDataTemplatePo build(String json) {
        JSONObject jsonObject = JSONObject.fromObject(json);
        FormDataTemplatePo formDataTemplatePo = new FormDataTemplatePo();
        // A json without id leaves the id null, so FormDataTemplate.save generates a new one.
        formDataTemplatePo.setId(jsonObject.optString("id", null));
        formDataTemplatePo.setName(jsonObject.optString("name", null));
        formDataTemplatePo.setFormKey(jsonObject.optString("formKey", null));
        // A nested data object comes back as its json text; the tests store {"data":{}} and read
        // back the text "{}".
        formDataTemplatePo.setData(jsonObject.optString("data", null));
        return formDataTemplatePo;
    }

    /** 模版的设置；rightsFilter 时从每个顶层数组中去掉有 rights 数组而其中没有当前用户的元素。 */
    public static String buildData(FormDataTemplatePo formDataTemplatePo, boolean rightsFilter) {
        if (!rightsFilter) {
            return formDataTemplatePo.getData();
        }
        String userId = ContextUtil.getCurrentUserId();
        JSONObject data = JSONObject.fromObject(formDataTemplatePo.getData());
        // Only arrays directly under top-level keys are filtered. For example, for user u2 the
        // AMOUNT column with rights ["u1"] is removed, and the NAME column, which has no rights
        // list, is kept.
        for (Object value : data.values()) {
            if (value instanceof JSONArray) {
                ((JSONArray) value).removeIf(element -> element instanceof JSONObject && ((JSONObject) element).get("rights") instanceof JSONArray
                        && !((JSONObject) element).getJSONArray("rights").contains(userId));
            }
        }
        return data.toString();
    }
}
