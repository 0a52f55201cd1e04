/*
 * Serializes a form definition's id and formKey, together with the given data, into one json
 * object text through a shared Jackson ObjectMapper.
 */
package com.lc.ibps.form.form.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;

/**
 * <pre>
 * 描述：表单数据构建(Jackson)
 * </pre>
 */
public class JacksonFormDefDataBuilder {
    /**
     * A single static mapper is used for every call; an ObjectMapper that is not reconfigured can
     * be shared across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** 表单选项：表单的id、key 及所给数据的json文本。 */
    public static String buildFormOptionData(FormDefPo formDef, String data) throws JsonProcessingException {
        // LinkedHashMap keeps the keys in the order id, formKey, data in the output.
        Map<String, Object> formOptions = new LinkedHashMap<String, Object>();
        formOptions.put("id", formDef.getId());
        formOptions.put("formKey", formDef.getFormKey());
        // The data text is written as a json string value, escaped, not nested as an object.
        formOptions.put("data", data);
        return MAPPER.writeValueAsString(formOptions);
    }
}
