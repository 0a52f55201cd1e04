/*
 * Wraps one FormDataTemplatePo with a JdbcTemplate to write rows of FORM_DATA_TEMPLATE. save
 * upserts: it tries an UPDATE by id first and inserts only when no row matched, so an id the po
 * already carries, as after an import, is kept. importTemplate walks a directory for xml files,
 * reads each as a list of pos and saves each one through a new instance. deleteByIds works on the
 * ids it is given and does not use the wrapped po.
 */
package com.lc.ibps.form.form.domain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.form.form.persistence.entity.FormDataTemplatePo;

/**
 * <pre>
 * 描述：业务数据模版领域对象，写 FORM_DATA_TEMPLATE
 * </pre>
 */
public class FormDataTemplate {
    private final JdbcTemplate jdbcTemplate;
    private final FormDataTemplatePo formDataTemplatePo;

    /**
     * The po is held by reference, so the id that save generates is visible to the caller's po and
     * through getId afterwards.
     */
    public FormDataTemplate(JdbcTemplate jdbcTemplate, FormDataTemplatePo formDataTemplatePo) {
        this.jdbcTemplate = jdbcTemplate;
        this.formDataTemplatePo = formDataTemplatePo;
    }

    public String getId() {
        return formDataTemplatePo.getId();
    }

    /** 保存：没有id时取新id；没有该id的行时插入(导入因此保留id)，否则更新。 */
    public void save() {
        if (BeanUtils.isEmpty(formDataTemplatePo.getId())) {
            // A UUID text without its four hyphens: 36 characters become 32 hex characters.
            formDataTemplatePo.setId(UUID.randomUUID().toString().replace("-", ""));
        }
        // One argument array serves both statements, because the UPDATE's three SET values then
        // WHERE ID, and the INSERT's column list, are in the same order.
        Object[] args = {formDataTemplatePo.getName(), formDataTemplatePo.getFormKey(), formDataTemplatePo.getData(), formDataTemplatePo.getId()};
        // An update count of zero means no row has this id, the case of a new id or an imported
        // one.
        if (jdbcTemplate.update("UPDATE FORM_DATA_TEMPLATE SET NAME = ?, FORM_KEY = ?, DATA = ? WHERE ID = ?", args) == 0) {
            jdbcTemplate.update("INSERT INTO FORM_DATA_TEMPLATE (NAME, FORM_KEY, DATA, ID) VALUES (?, ?, ?, ?)", args);
        }
    }

    public void deleteByIds(String[] ids) {
        // One parameter set per id in a single batch; an id with no row deletes nothing.
        jdbcTemplate.batchUpdate("DELETE FROM FORM_DATA_TEMPLATE WHERE ID = ?",
                Arrays.stream(ids).map(id -> new Object[] {id}).collect(Collectors.toList()));
    }

    /** 保存目录下每个xml文件(exportTemplate 所写)中的全部模版。 */
    public void importTemplate(String dir) throws IOException {
        XmlMapper xmlMapper = new XmlMapper();
        List<Path> files;
        // Files.walk also descends into subdirectories; try-with-resources closes the directory
        // stream before any file is read.
        try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
            // The suffix test is case-sensitive, so a file ending in .XML is skipped.
            files = walk.filter(file -> file.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Each file is read as a list of templates, the shape
            // FormDataTemplateRepository.exportTemplate writes under its formDataTemplates root.
            for (FormDataTemplatePo po : xmlMapper.readValue(file.toFile(), new TypeReference<List<FormDataTemplatePo>>() {})) {
                new FormDataTemplate(jdbcTemplate, po).save();
            }
        }
    }
}
