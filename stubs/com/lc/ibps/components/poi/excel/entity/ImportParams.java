// Stand-in for the platform's Excel import settings.
package com.lc.ibps.components.poi.excel.entity;

public class ImportParams {
    /** When true, reading stops at a row whose first cell is blank. */
    private boolean keyIndexVerfiy = true;

    public boolean isKeyIndexVerfiy() {
        return keyIndexVerfiy;
    }

    public void setKeyIndexVerfiy(boolean keyIndexVerfiy) {
        this.keyIndexVerfiy = keyIndexVerfiy;
    }
}
