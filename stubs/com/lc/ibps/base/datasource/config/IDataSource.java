// Stand-in for the platform's data source switch.
package com.lc.ibps.base.datasource.config;

public interface IDataSource {
    /** Makes the data source of this alias the one this thread reads from. */
    void setDataSource(String alias);
}
