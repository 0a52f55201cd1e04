// Stand-in for the platform's database helpers.
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

public class DbUtil {
    /** The case of business table names, business.table.case: upper, lower or empty (as stored). */
    public static String getBusinessTableUpperOrLower() {
        return AppUtil.getProperty("business.table.case", "", true);
    }
}
