/*
 * Drives the template endpoints from end to end: saving and renaming, reading with and without the
 * bound bo, removal, paged query, rights filtering of the settings, zip export and import, and
 * Excel upload. Each test saves its own templates under its own form key, so their counts do not
 * mix. Failures are expected to show as the ERROR_FORM_BIZ_DATATPL state in the json reply rather
 * than as an HTTP error.
 */
package com.lc.ibps.form.provider;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.web.util.AppFileUtil;

class FormDataTemplateProviderTest extends ProviderTest {
    /**
     * NAME has no rights list and is shown to everyone; AMOUNT is limited to user u1.
     */
    private static final String DATA = "{\"columns\":[{\"name\":\"NAME\"},{\"name\":\"AMOUNT\",\"rights\":[\"u1\"]}]}";
    /**
     * No id, so each save creates a new template; the data is embedded as a json object, not as
     * text.
     */
    private static final String TEMPLATE = "{\"name\":\"Orders\",\"formKey\":\"%s\",\"data\":" + DATA + "}";
    private static final int TEMPLATE_ERROR = StateEnum.ERROR_FORM_BIZ_DATATPL.getCode();
    @Autowired
    private ServletContext servletContext;

    private String save(String formKey) throws Exception {
        // Returns the id of the new template, taken from variables.id.
        return read(mvc.perform(post(BASE + "save").param("data", String.format(TEMPLATE, formKey))), "$.variables.id");
    }

    @Test
    void templatesAreSavedReadAndRemoved() throws Exception {
        String id = save("order");
        // The same id with new name and data, so saveVo updates that row and answers the same id.
        String renamed = "{\"id\":\"" + id + "\",\"name\":\"Renamed\",\"formKey\":\"order\",\"data\":{}}";
        call("saveVo", JSON.writeValueAsString(Map.of("data", renamed))).andExpect(jsonPath("$.variables.id").value(id));
        mvc.perform(get(BASE + "get").param("formDataTemplateId", id))
                .andExpect(jsonPath("$.data.name").value("Renamed")).andExpect(jsonPath("$.data.data").value("{}"));
        mvc.perform(get(BASE + "getById").param("formDataTemplateId", id))
                .andExpect(jsonPath("$.data.formBo.boId").value("bo1")).andExpect(jsonPath("$.data.formBo.boCode").value("order"));
        mvc.perform(post(BASE + "remove").param("formDataTemplateIds", id)).andExpect(jsonPath("$.state").value(200));
        // After removal, get answers no data rather than an error.
        mvc.perform(get(BASE + "get").param("formDataTemplateId", id)).andExpect(jsonPath("$.data").doesNotExist());
        // A body that is not json answers the template error.
        mvc.perform(post(BASE + "save").param("data", "not json")).andExpect(jsonPath("$.state").value(TEMPLATE_ERROR));
    }

    @Test
    void queryPagesTheTemplatesOfAColumnCondition() throws Exception {
        for (int i = 0; i < 3; i++) {
            save("paged");
        }
        // FORM_KEY matches a column and filters; action matches none and is ignored. Page of two,
        // total three.
        call("query", request(2, "FORM_KEY", "paged", "action", "ignored"))
                .andExpect(jsonPath("$.data.rows.length()").value(2)).andExpect(jsonPath("$.data.totalCount").value(3));
    }

    @Test
    void buildDataDropsWhatTheUserHasNoRightsTo() throws Exception {
        String id = save("rights");
        // As user u2, the AMOUNT column, whose rights list only u1, is dropped and NAME stays.
        mvc.perform(get(BASE + "getBuildDataById").param("formDataTemplateId", id).param("isRightsFilter", "true").header("X-User-Id", "u2"))
                .andExpect(jsonPath("$.data").value("{\"columns\":[{\"name\":\"NAME\"}]}"));
        // User u1 is in AMOUNT's rights list, so the whole data comes back.
        mvc.perform(get(BASE + "getBuildDataById").param("formDataTemplateId", id).param("isRightsFilter", "true").header("X-User-Id", "u1"))
                .andExpect(jsonPath("$.data").value(DATA));
    }

    @Test
    void exportedTemplatesImportWithTheirIds() throws Exception {
        String first = save("export");
        String second = save("export");
        // Both ids are sent as repeated values of one parameter.
        MockHttpServletResponse export = mvc.perform(get(BASE + "exportTemplate").param("formDataTemplateIds", first, second)).andReturn().getResponse();
        // The file name is formDataTemplate_ followed by 14 digits and .zip.
        assertThat(export.getHeader("Content-Disposition")).matches("attachment; filename=\"formDataTemplate_\\d{14}\\.zip\"");
        // Nothing is left in the temp directory once the export is answered.
        assertThat(new File(servletContext.getRealPath(AppFileUtil.TEMP_PATH)).list()).isEmpty();
        // The body is cut to the declared content length before it is unzipped.
        byte[] zip = Arrays.copyOf(export.getContentAsByteArray(), (int) export.getContentLengthLong());
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            assertThat(in.getNextEntry().getName()).endsWith(".xml");
            assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).contains(first, second);
            // Both templates are in a single xml entry, and there is no second entry.
            assertThat(in.getNextEntry()).isNull();
        }
        // Removing both first means the import must insert them again.
        mvc.perform(post(BASE + "remove").param("formDataTemplateIds", first, second));
        mvc.perform(multipart(BASE + "importTemplate").file(new MockMultipartFile("file", zip)))
                .andExpect(jsonPath("$.message").value("导入业务数据模版成功"));
        // The rows return with their old ids, in save order, and the data survives the xml round
        // trip as the same text.
        call("query", request(null, "FORM_KEY", "export"))
                .andExpect(jsonPath("$.data.rows[*].id").value(contains(first, second)))
                .andExpect(jsonPath("$.data.rows[1].data").value(DATA));
        // Bytes that are not a zip answer the template error.
        mvc.perform(multipart(BASE + "importTemplate").file(new MockMultipartFile("file", "not a zip".getBytes())))
                .andExpect(jsonPath("$.state").value(TEMPLATE_ERROR));
    }

    @Test
    void uploadReadsEveryRowOfXlsxAndXls() throws Exception {
        // A text header row, then rows whose AMOUNT is written as a number.
        String[][] cells = {{"NAME", "AMOUNT"}, {"pen", "3"}, {"ink", "5.5"}};
        // The same sheet is written once as xlsx and once as xls; both formats must read alike.
        for (Workbook workbook : List.of(new XSSFWorkbook(), new HSSFWorkbook())) {
            Sheet sheet = workbook.createSheet();
            for (int r = 0; r < cells.length; r++) {
                Row row = sheet.createRow(r);
                row.createCell(0).setCellValue(cells[r][0]);
                if (r == 0) {
                    row.createCell(1).setCellValue(cells[r][1]);
                } else {
                    row.createCell(1).setCellValue(Double.parseDouble(cells[r][1]));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            ResultActions upload = mvc.perform(multipart(BASE + "upload").file(new MockMultipartFile("file", out.toByteArray())))
                    .andExpect(jsonPath("$.message").value("上传excel文件成功"));
            // Numeric cells come back as text, and a whole number loses its decimal part: 3.0
            // reads as "3", while 5.5 stays "5.5".
            assertThat(read(upload, "$.data")).isEqualTo("[[\"NAME\",\"AMOUNT\"],[\"pen\",\"3\"],[\"ink\",\"5.5\"]]");
        }
        // Comma-separated text is not a workbook and answers the template error.
        mvc.perform(multipart(BASE + "upload").file(new MockMultipartFile("file", "NAME,AMOUNT".getBytes())))
                .andExpect(jsonPath("$.state").value(TEMPLATE_ERROR));
    }
}
