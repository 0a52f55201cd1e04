// Stand-in for the platform's data source holder: the alias this thread reads from.
package com.lc.ibps.base.datasource.dynamic;

public class DbContextHolder {
    private static final ThreadLocal<String> ALIAS = new ThreadLocal<String>();

    public static String getDataSource() {
        return ALIAS.get();
    }

    public static void setDataSource(String alias) {
        ALIAS.set(alias);
    }

    public static void clearDataSource() {
        ALIAS.remove();
    }
}
