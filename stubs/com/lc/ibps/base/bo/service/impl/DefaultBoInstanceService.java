// Stand-in for the platform's bo engine: the data objects of a bo are the rows of its business
// table (prefix + bo code), key column ID; data keys that name a column (any case) are stored.
package com.lc.ibps.base.bo.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;

@Service
public class DefaultBoInstanceService {
    private static final String PK = "ID";
    @Resource
    private JdbcTemplate jdbcTemplate;

    public DataObjectModel createDataObject(String boCode, Integer version, String data) {
        return new DataObjectModel(null, boCode, version, JacksonUtil.toMap(data));
    }

    public DataObjectModel getDataObject(String saveMode, String id, String boCode, Integer version) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT * FROM " + getTableName(boCode) + " WHERE " + PK + " = ?", id);
        return rows.isEmpty() ? null : new DataObjectModel(id, boCode, version, rows.get(0));
    }

    public void mergerDataObject(DataObjectModel dataObject, String data) {
        dataObject.getData().putAll(JacksonUtil.toMap(data));
    }

    public void save(String saveMode, DataObjectModel dataObject) {
        String tableName = getTableName(dataObject.getBoCode());
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String column : jdbcTemplate.queryForRowSet("SELECT * FROM " + tableName + " WHERE 1 = 0").getMetaData().getColumnNames()) {
            dataObject.getData().forEach((key, value) -> {
                if (key.equalsIgnoreCase(column) && !PK.equalsIgnoreCase(column)) {
                    values.put(column, value);
                }
            });
        }
        if (BeanUtils.isEmpty(dataObject.getId())) {
            dataObject.setId(UUID.randomUUID().toString().replace("-", ""));
            values.put(PK, dataObject.getId());
            jdbcTemplate.update("INSERT INTO " + tableName + " (" + String.join(", ", values.keySet()) + ") VALUES ("
                    + String.join(", ", Collections.nCopies(values.size(), "?")) + ")", values.values().toArray());
        } else {
            List<Object> args = new ArrayList<Object>(values.values());
            args.add(dataObject.getId());
            jdbcTemplate.update("UPDATE " + tableName + " SET " + values.keySet().stream().map(column -> column + " = ?").collect(Collectors.joining(", "))
                    + " WHERE " + PK + " = ?", args.toArray());
        }
    }

    private String getTableName(String boCode) {
        return AppUtil.getProperty("business.table.profix", "T_", true) + boCode;
    }
}
