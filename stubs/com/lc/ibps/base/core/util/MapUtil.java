// Stand-in for the platform's map helpers.
package com.lc.ibps.base.core.util;

import java.util.Map;

public class MapUtil {
    /** The value under key as text; null when the map or the value is missing. */
    public static String getString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }
}
