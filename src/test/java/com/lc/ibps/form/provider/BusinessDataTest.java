/*
 * Runs the business-data endpoints through MockMvc against the item, order and customer forms and
 * checks the json reply: data, variables, state and message. It covers inserting and then merging
 * a row, bulk upload saves, row removal, paged table queries against unpaged tree queries, and a
 * bo whose table lives in another data source. The order table is expected to hold three rows
 * before each test, with row "2" named ink.
 */
package com.lc.ibps.form.provider;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;

class BusinessDataTest extends ProviderTest {
    /**
     * The response_data that points the table and tree queries at the order form.
     */
    private static final Map<String, String> ORDER = Map.of("formKey", "order");
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IDataSource dataSource;

    private ResultActions saveFormData(String pk, String data) throws Exception {
        // Always the item form with bo item, so the saved rows can be read back with
        // getDataObject.
        return mvc.perform(post(BASE + "saveFormData").param("formKey", "item").param("boCode", "item").param("pk", pk).param("data", data));
    }

    private ResultActions getDataObject(String id) throws Exception {
        return mvc.perform(get(BASE + "getDataObject").param("version", "1").param("bizId", id).param("code", "item"));
    }

    @Test
    void saveFormDataInsertsThenMergesIntoTheRow() throws Exception {
        // An empty pk inserts; the new key is read from variables.id.
        String id = read(saveFormData("", "{\"NAME\":\"pen\",\"AMOUNT\":3}"), "$.variables.id");
        saveFormData(id, "{\"AMOUNT\":5}").andExpect(jsonPath("$.variables.id").value(id));
        // The second save gave only AMOUNT, yet NAME is still pen, so saving merges fields into
        // the row and does not replace it.
        getDataObject(id).andExpect(jsonPath("$.data.data.NAME").value("pen")).andExpect(jsonPath("$.data.data.AMOUNT").value(5));
        // An unknown pk updates nothing and creates a row with a new id.
        assertThat(read(saveFormData("unknown", "{\"NAME\":\"new\"}"), "$.variables.id")).isNotEqualTo(id);
        Map<String, String> vo = Map.of("formKey", "item", "boCode", "item", "pk", id, "data", "{\"name\":\"ink\"}");
        call("saveFormDataVo", JSON.writeValueAsString(vo)).andExpect(jsonPath("$.variables.id").value(id));
        // The lower-case key name reached the NAME column, and AMOUNT kept its earlier value of 5.
        getDataObject(id).andExpect(jsonPath("$.data.data.NAME").value("ink")).andExpect(jsonPath("$.data.data.AMOUNT").value(5));
    }

    @Test
    void saveUploadStoresEachElementButTheEmptyOnes() throws Exception {
        // Of three elements the empty middle one is skipped, so the amount is 2.
        mvc.perform(post(BASE + "saveUpload").param("formKey", "item").param("data", "[{\"NAME\":\"a\"},{},{\"NAME\":\"b\"}]"))
                .andExpect(jsonPath("$.variables.amount").value(2));
        call("saveUploadVo", JSON.writeValueAsString(Map.of("formKey", "item", "data", "[{},{\"NAME\":\"c\"}]")))
                .andExpect(jsonPath("$.variables.amount").value(1));
        // Three rows, two from the first call plus one from the second.
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM T_ITEM WHERE NAME IN ('a', 'b', 'c')", Integer.class)).isEqualTo(3);
        // A form key with no form definition answers ERROR_FORM_DESIGN and saves nothing.
        mvc.perform(post(BASE + "saveUpload").param("formKey", "unknown").param("data", "[{\"NAME\":\"a\"}]"))
                .andExpect(jsonPath("$.state").value(StateEnum.ERROR_FORM_DESIGN.getCode()));
    }

    @Test
    void removeFormDataDeletesTheRows() throws Exception {
        String id = read(saveFormData("", "{\"NAME\":\"gone\"}"), "$.variables.id");
        // The row id goes in formDataTemplateIds; version is left out.
        mvc.perform(post(BASE + "removeFormData").param("formDataTemplateIds", id).param("boCode", "item")).andExpect(jsonPath("$.state").value(200));
        // Reading a deleted row is not an error: state 200 with no data.
        getDataObject(id).andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void dataTableIsPagedAndTreesHoldEveryRow() throws Exception {
        // Two of the three order rows come back, with totalCount 3 from the separate count over
        // all pages.
        call("queryDataTable", request(2, "response_data", ORDER))
                .andExpect(jsonPath("$.data.rows.length()").value(2)).andExpect(jsonPath("$.data.totalCount").value(3));
        // The name filter matches the NAME column without regard to case, leaving only row 2.
        call("queryDataTable", request(2, "response_data", ORDER, "name", "ink"))
                .andExpect(jsonPath("$.data.rows.length()").value(1)).andExpect(jsonPath("$.data.rows[0].ID").value("2"));
        // With null in place of the page, the tree query returns every row.
        call("queryTreeData", request(null, "response_data", ORDER)).andExpect(jsonPath("$.data.length()").value(3));
        // The same three rows through the VO form, whose data is the json text of ORDER.
        call("findTreeData", JSON.writeValueAsString(Map.of("data", JSON.writeValueAsString(ORDER)))).andExpect(jsonPath("$.data.length()").value(3));
    }

    @Test
    void withoutResponseDataThereIsNoData() throws Exception {
        call("queryTreeData", request(null)).andExpect(jsonPath("$.message").value("参数【response_data】为空")).andExpect(jsonPath("$.data").doesNotExist());
        // Unlike the tree query, the table query without response_data answers an empty page, not
        // an error message.
        call("queryDataTable", request(null)).andExpect(jsonPath("$.data.rows.length()").value(0));
    }

    @Test
    void aTableBoIsReadFromItsOwnDataSource() throws Exception {
        // Before its table exists each job fails there, and the next call reads the default source again.
        Map<String, String> customer = Map.of("formKey", "customer");
        int failed = StateEnum.ERROR_FORM_BIZ_DATATPL.getCode();
        // The customer bo reads from its own source, where no CUSTOMER table exists yet, so this
        // answers ERROR_FORM_BIZ_DATATPL.
        call("queryTreeData", request(null, "response_data", customer)).andExpect(jsonPath("$.state").value(failed));
        call("queryDataTable", request(2, "response_data", ORDER)).andExpect(jsonPath("$.data.totalCount").value(3));
        call("queryDataTable", request(2, "response_data", customer)).andExpect(jsonPath("$.state").value(failed));
        call("findTreeData", JSON.writeValueAsString(Map.of("data", JSON.writeValueAsString(ORDER)))).andExpect(jsonPath("$.data.length()").value(3));
        // findTreeData reports the same failure with a different state, ERROR_FORM.
        call("findTreeData", JSON.writeValueAsString(Map.of("data", JSON.writeValueAsString(customer))))
                .andExpect(jsonPath("$.state").value(StateEnum.ERROR_FORM.getCode()));
        call("queryTreeData", request(null, "response_data", ORDER)).andExpect(jsonPath("$.data.length()").value(3));
        // Selects the other source for this test's JdbcTemplate so that the table is created
        // there, not in the default source.
        dataSource.setDataSource("other");
        jdbcTemplate.execute("CREATE TABLE CUSTOMER (ID VARCHAR(64), NAME VARCHAR(64))");
        jdbcTemplate.update("INSERT INTO CUSTOMER (ID, NAME) VALUES (?, ?)", "c1", "Ann");
        // Clears the selection again so the endpoint calls below start from the default source.
        DbContextHolder.clearDataSource();
        call("queryTreeData", request(null, "response_data", customer))
                .andExpect(jsonPath("$.data.length()").value(1)).andExpect(jsonPath("$.data[0].NAME").value("Ann"));
        // The order form still reads from the default source after a customer call.
        call("queryTreeData", request(null, "response_data", ORDER)).andExpect(jsonPath("$.data.length()").value(3));
    }
}
