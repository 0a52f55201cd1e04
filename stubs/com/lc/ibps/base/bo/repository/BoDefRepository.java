// Stand-in for the platform's bo definition repository: reads BO_DEF.
package com.lc.ibps.base.bo.repository;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

@Repository
public class BoDefRepository {
    @Resource
    private JdbcTemplate jdbcTemplate;

    public BoDefPo get(String id) {
        return jdbcTemplate.query("SELECT * FROM BO_DEF WHERE ID = ?", new BeanPropertyRowMapper<>(BoDefPo.class), id)
                .stream().findFirst().orElse(null);
    }
}
