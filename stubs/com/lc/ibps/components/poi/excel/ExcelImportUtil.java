// Stand-in for the platform's Excel import: reads the first sheet with Apache POI.
package com.lc.ibps.components.poi.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import com.lc.ibps.components.poi.excel.entity.ImportParams;

public class ExcelImportUtil {
    /** Every row of the first sheet (.xls or .xlsx) as a list of cell texts. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> importExcel(InputStream in, Class<?> type, ImportParams params) throws Exception {
        List<T> rows = new ArrayList<T>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(in)) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<String>();
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    cells.add(formatter.formatCellValue(row.getCell(i)));
                }
                if (params.isKeyIndexVerfiy() && (cells.isEmpty() || cells.get(0).trim().isEmpty())) {
                    break;
                }
                rows.add((T) cells);
            }
        }
        return rows;
    }
}
