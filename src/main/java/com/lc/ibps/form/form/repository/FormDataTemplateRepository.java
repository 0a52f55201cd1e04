/*
 * Reads FORM_DATA_TEMPLATE and the business tables named in template requests. Every list query
 * goes through one private helper, which turns only the filter parameters that match a real column
 * of the table into equality conditions and, when asked, pages the result and records the total
 * count on the filter. The repository also exports templates as xml and creates FormDataTemplate
 * domain objects that share its JdbcTemplate for writes. getById adds the bound bo through
 * FormDefRepository.
 */
package com.lc.ibps.form.form.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.form.form.constants.DataTemplatelConstants;
import com.lc.ibps.form.form.domain.FormDataTemplate;
import com.lc.ibps.form.form.persistence.entity.FormDataTemplatePo;

import net.sf.json.JSONObject;

/**
 * <pre>
 * 描述：业务数据模版仓库，读 FORM_DATA_TEMPLATE 及模版所列的业务表
 * </pre>
 */
@Repository
public class FormDataTemplateRepository {
    /**
     * Shared across calls; maps columns such as FORM_KEY to properties such as formKey by
     * underscore-to-camel-case naming.
     */
    private static final RowMapper<FormDataTemplatePo> ROW_MAPPER = new BeanPropertyRowMapper<FormDataTemplatePo>(FormDataTemplatePo.class);
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private FormDefRepository formDefRepository;

    public List<FormDataTemplatePo> query(QueryFilter queryFilter) {
        return query("FORM_DATA_TEMPLATE", queryFilter, true, ROW_MAPPER);
    }

    public FormDataTemplatePo get(String id) {
        // An unknown id yields null rather than an exception.
        return jdbcTemplate.query("SELECT * FROM FORM_DATA_TEMPLATE WHERE ID = ?", ROW_MAPPER, id).stream().findFirst().orElse(null);
    }

    /** 模版及其表单绑定的bo。 */
    public FormDataTemplatePo getById(String id) {
        FormDataTemplatePo formDataTemplatePo = get(id);
        // The bo lookup runs only for a found template, and is null when the form has no main
        // definition with a bo.
        if (formDataTemplatePo != null) {
            formDataTemplatePo.setFormBo(formDefRepository.getFormBoByFormKey(formDataTemplatePo.getFormKey()));
        }
        return formDataTemplatePo;
    }

    /** json 中 FORM_NAME_KEY 所列业务表的数据。 */
    public List<Map<String, Object>> queryDataTableList(QueryFilter queryFilter, JSONObject json) {
        // The table name comes from the request json under formName; results are paged when the
        // filter has a page number.
        return query(json.getString(DataTemplatelConstants.FORM_NAME_KEY), queryFilter, true, new ColumnMapRowMapper());
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> queryExportDataList(QueryFilter queryFilter, JSONObject responseData, JSONObject exportColumns) {
        // Forwards to the Map overload; the json-lib JSONObject is itself a Map.
        return queryExportDataList(responseData, exportColumns, queryFilter);
    }

    /** responseData 中 FORM_NAME_KEY 所列业务表中符合条件的全部数据，不分页。 */
    public List<Map<String, Object>> queryExportDataList(Map<String, Object> responseData, Map<String, Object> exportColumns, QueryFilter queryFilter) {
        // Unpaged, so every matching row is returned whatever page the filter carries.
        return query(MapUtil.getString(responseData, DataTemplatelConstants.FORM_NAME_KEY), queryFilter, false, new ColumnMapRowMapper());
    }

    /** 导出模版为xml：flags 中 formDataTemplate 为 true 时含这些id的模版。 */
    public String exportTemplate(String[] ids, Map<String, Boolean> flags) throws JsonProcessingException {
        List<FormDataTemplatePo> formDataTemplatePos = new ArrayList<FormDataTemplatePo>();
        // Without the formDataTemplate flag set to true, the list stays empty and only the root
        // element is written.
        if (Boolean.TRUE.equals(flags.get("formDataTemplate"))) {
            for (String id : ids) {
                formDataTemplatePos.add(get(id));
            }
        }
        XmlMapper xmlMapper = new XmlMapper();
        // NON_NULL leaves out null properties, such as formBo, which get never fills.
        xmlMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return xmlMapper.writer().withRootName("formDataTemplates").writeValueAsString(formDataTemplatePos);
    }

    public FormDataTemplate newInstance() {
        return newInstance(new FormDataTemplatePo());
    }

    /**
     * The domain object shares this repository's JdbcTemplate and holds the given po by reference.
     */
    public FormDataTemplate newInstance(FormDataTemplatePo formDataTemplatePo) {
        return new FormDataTemplate(jdbcTemplate, formDataTemplatePo);
    }

    // 过滤器中名为表的列(不分大小写)的条目成为条件，其他的忽略；有页时分页并记下总数。
    private <T> List<T> query(String tableName, QueryFilter queryFilter, boolean paged, RowMapper<T> rowMapper) {
        // WHERE 1 = 0 returns no rows, but its metadata still lists the table's column names,
        // which are the only names accepted as conditions.
        String[] columns = jdbcTemplate.queryForRowSet("SELECT * FROM " + tableName + " WHERE 1 = 0").getMetaData().getColumnNames();
        // The always-true head lets every condition be appended with AND.
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<Object>();
        queryFilter.getParams().forEach((name, value) -> {
            for (String column : columns) {
                // The metadata spelling of the column goes into the SQL and the value is bound as
                // a parameter. For example, parameters FORM_KEY=paged and action=ignored give "
                // WHERE 1 = 1 AND FORM_KEY = ?" with one argument.
                if (column.equalsIgnoreCase(name)) {
                    where.append(" AND ").append(column).append(" = ?");
                    args.add(value);
                }
            }
        });
        String sql = "SELECT * FROM " + tableName + where;
        // A filter without a page number is read whole even when paging is asked for; the tree
        // queries rely on this.
        if (paged && queryFilter.getPageNo() != null) {
            // The count runs before LIMIT and OFFSET are added, so it uses only the condition
            // arguments and gives the total over all pages.
            queryFilter.setTotalCount(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + tableName + where, Integer.class, args.toArray()));
            sql += " LIMIT ? OFFSET ?";
            args.add(queryFilter.getLimit());
            // Pages count from one: page 2 with a limit of 2 skips 2 rows, and page 1 skips none.
            args.add((queryFilter.getPageNo() - 1) * queryFilter.getLimit());
        }
        return jdbcTemplate.query(sql, rowMapper, args.toArray());
    }
}
