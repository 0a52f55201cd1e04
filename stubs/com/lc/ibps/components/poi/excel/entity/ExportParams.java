// Stand-in for the platform's Excel export settings: the sheet's title.
package com.lc.ibps.components.poi.excel.entity;

public class ExportParams {
    private final String title;

    public ExportParams(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
