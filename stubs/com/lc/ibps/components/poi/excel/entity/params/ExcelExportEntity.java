// Stand-in for the platform's Excel export column: its heading and the key of its values.
package com.lc.ibps.components.poi.excel.entity.params;

public class ExcelExportEntity {
    private final String name;
    private final String key;

    public ExcelExportEntity(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
