// Stand-in for the platform's bo instance: removes data objects from the bo's business table.
package com.lc.ibps.base.bo.domain;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;

public class BoInstance {
    private final JdbcTemplate jdbcTemplate;

    public BoInstance(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void removeDataObject(String mode, String code, Integer version, String[] ids) {
        String tableName = AppUtil.getProperty("business.table.profix", "T_", true) + code;
        jdbcTemplate.batchUpdate("DELETE FROM " + tableName + " WHERE ID = ?",
                Arrays.stream(ids).map(id -> new Object[] {id}).collect(Collectors.toList()));
    }
}
