/*
 * Checks the answer of exportData: file name and title from the label in response_data, column
 * entities from export_columns, and the rows of the order table. ExportDataJacksonTest runs the
 * same tests again under other properties. The order table is expected to hold rows 1, 2 and 3.
 */
package com.lc.ibps.form.provider;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;

/** exportData in its default, json-lib, branch. */
class ExportDataTest extends ProviderTest {
    private static final Map<String, String> RESPONSE_DATA = Map.of("formKey", "order", "label", "Orders");
    /**
     * The second field has an empty field_name, and the first test expects only NAME among the
     * entities, so blank field names are skipped.
     */
    private static final Map<String, String> EXPORT_COLUMNS = Map.of("fields",
            "[{\"field_name\":\"NAME\",\"showName\":\"Name\"},{\"field_name\":\"\",\"showName\":\"Blank\"}]");

    @Test
    void exportDataAnswersTheColumnsAndEveryRow() throws Exception {
        // A page of 2 is asked for, yet mapList holds all three rows: the export ignores paging.
        call("exportData", request(2, "response_data", RESPONSE_DATA, "export_columns", EXPORT_COLUMNS))
                .andExpect(jsonPath("$.data.fileName").value("Orders")).andExpect(jsonPath("$.data.params.title").value("Orders"))
                .andExpect(jsonPath("$.data.entityList[*].key").value(contains("NAME"))).andExpect(jsonPath("$.data.entityList[0].name").value("Name"))
                .andExpect(jsonPath("$.data.mapList[*].ID").value(contains("1", "2", "3")));
    }

    @Test
    void exportSelectedKeepsTheRowsOfTheIds() throws Exception {
        // With action exportSelected, only the rows whose ids are in the comma list remain, in
        // their order.
        call("exportData", request(null, "response_data", RESPONSE_DATA, "action", "exportSelected", "ids", "1,3"))
                .andExpect(jsonPath("$.data.mapList[*].ID").value(contains("1", "3")));
    }

    @Test
    void exportDataWithoutResponseDataAnswersTheTemplateError() throws Exception {
        // Without response_data the answer is the template error state, not an empty export.
        call("exportData", request(null, "action", "exportSelected")).andExpect(jsonPath("$.state").value(StateEnum.ERROR_FORM_BIZ_DATATPL.getCode()));
    }
}
