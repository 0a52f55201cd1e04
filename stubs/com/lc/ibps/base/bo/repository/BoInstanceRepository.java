// Stand-in for the platform's bo instance repository: hands out bo instances.
package com.lc.ibps.base.bo.repository;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.domain.BoInstance;

@Repository
public class BoInstanceRepository {
    @Resource
    private JdbcTemplate jdbcTemplate;

    public BoInstance newInstance() {
        return new BoInstance(jdbcTemplate);
    }
}
