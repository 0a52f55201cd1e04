// Stand-in for the platform's dynamic data source: the app's DataSource. The default one is
// spring.datasource.*; each datasources.<alias>.url (username, password) adds one more.
package com.lc.ibps.base.datasource.dynamic;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.datasource.config.IDataSource;

@Component
public class DynamicDataSource extends AbstractRoutingDataSource implements IDataSource {
    public DynamicDataSource(DataSourceProperties properties, Environment environment) {
        Map<Object, Object> dataSources = new HashMap<Object, Object>();
        Binder.get(environment).bind("datasources", Bindable.mapOf(String.class, DataSourceProperties.class))
                .orElse(new HashMap<String, DataSourceProperties>())
                .forEach((alias, aliasProperties) -> dataSources.put(alias, aliasProperties.initializeDataSourceBuilder().build()));
        setTargetDataSources(dataSources);
        setDefaultTargetDataSource(properties.initializeDataSourceBuilder().build());
    }

    @Override
    public void setDataSource(String alias) {
        DbContextHolder.setDataSource(alias);
    }

    @Override
    protected Object determineCurrentLookupKey() {
        return DbContextHolder.getDataSource();
    }
}
