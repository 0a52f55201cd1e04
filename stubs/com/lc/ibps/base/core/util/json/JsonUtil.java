// Stand-in for the platform's json-lib helpers.
package com.lc.ibps.base.core.util.json;

import com.lc.ibps.base.core.util.BeanUtils;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class JsonUtil {
    /** True for what BeanUtils calls empty, JSONNull and json-lib's null object. */
    public static boolean isEmpty(Object o) {
        if (o instanceof JSONObject && ((JSONObject) o).isNullObject()) {
            return true;
        }
        return o instanceof JSONNull || BeanUtils.isEmpty(o);
    }

    /** The value under key as text; null when the object or the key is missing. */
    public static String getString(JSONObject json, String key) {
        return isEmpty(json) || !json.containsKey(key) ? null : json.getString(key);
    }
}
