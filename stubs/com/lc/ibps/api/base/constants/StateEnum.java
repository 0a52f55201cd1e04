// Stand-in for the platform's state codes: only the states this module reports.
package com.lc.ibps.api.base.constants;

public enum StateEnum {
    ERROR_FORM(6100000, "表单出错"),
    ERROR_FORM_DESIGN(6100100, "表单设计出错"),
    ERROR_FORM_BIZ_DATATPL(6100200, "业务数据模版出错");

    private final int code;
    private final String text;

    StateEnum(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
