/*
 * Looks up the main FORM_DEF row of a form key, the one with IS_MAIN = 'Y', and the business
 * object bound to it through a join with BO_DEF. getByFormKey always loads the bound bo; the
 * one-argument getMainByFormKey never does. An unknown key, or a key with no main row, yields
 * null.
 */
package com.lc.ibps.form.form.repository;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.form.form.persistence.entity.FormBoPo;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;

/**
 * <pre>
 * 描述：表单定义仓库，读 FORM_DEF；同一表单key的各版本中 IS_MAIN 为 Y 的是主表单
 * </pre>
 */
@Repository
public class FormDefRepository {
    @Resource
    private JdbcTemplate jdbcTemplate;

    /** 表单key的主表单，带其绑定的bo。 */
    public FormDefPo getByFormKey(String formKey) {
        return getMainByFormKey(formKey, true);
    }

    public FormDefPo getMainByFormKey(String formKey) {
        return getMainByFormKey(formKey, false);
    }

    /** 表单key的主表单，cascade 时带其绑定的bo。 */
    public FormDefPo getMainByFormKey(String formKey, boolean cascade) {
        // If several rows are marked main, the first one returned is used.
        FormDefPo formDef = jdbcTemplate.query("SELECT * FROM FORM_DEF WHERE FORM_KEY = ? AND IS_MAIN = ?",
                new BeanPropertyRowMapper<FormDefPo>(FormDefPo.class), formKey, "Y").stream().findFirst().orElse(null);
        if (cascade && formDef != null) {
            // A second query by the same key, not the BO_ID of the loaded row; the result is null
            // when no bo matches.
            formDef.setFormBo(getFormBoByFormKey(formKey));
        }
        return formDef;
    }

    /** 表单key的主表单绑定的bo。 */
    public FormBoPo getFormBoByFormKey(String formKey) {
        // The alias BO_CODE lets BeanPropertyRowMapper fill boCode. The inner join gives no row,
        // and so null, when BO_ID is empty or names no BO_DEF row.
        return jdbcTemplate.query("SELECT F.BO_ID, B.CODE BO_CODE FROM FORM_DEF F JOIN BO_DEF B ON B.ID = F.BO_ID WHERE F.FORM_KEY = ? AND F.IS_MAIN = ?",
                new BeanPropertyRowMapper<FormBoPo>(FormBoPo.class), formKey, "Y").stream().findFirst().orElse(null);
    }
}
