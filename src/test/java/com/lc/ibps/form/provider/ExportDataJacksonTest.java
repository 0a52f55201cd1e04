package com.lc.ibps.form.provider;

import org.springframework.test.context.TestPropertySource;

/** exportData in its Jackson branch, with business tables named in lower case. */
@TestPropertySource(properties = {"com.lc.ibps.form.build.jackson=true", "business.table.case=lower"})
class ExportDataJacksonTest extends ExportDataTest {
}
