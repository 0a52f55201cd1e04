// Stand-in for the platform's string helpers.
package com.lc.ibps.base.core.util.string;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
