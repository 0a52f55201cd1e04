// Stand-in for the platform's Jackson helpers: JSON text to maps and lists.
package com.lc.ibps.base.core.util;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The JSON object as a map; null for blank text. */
    public static Map<String, Object> toMap(String json) {
        return StringUtils.isBlank(json) ? null : read(json, MAPPER.getTypeFactory().constructMapType(Map.class, String.class, Object.class));
    }

    public static <T> List<T> getDTOList(String json, Class<T> type) {
        return read(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
    }

    private static <T> T read(String json, JavaType type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
