package com.lc.ibps.form.form.constants;

/**
 * <pre>
 * 描述：业务数据模版的常量：查询请求json中传给仓库的键
 * </pre>
 */
public class DataTemplatelConstants {
    /** 主键列 */
    public static final String PK_COLUMN_KEY = "pkColumn";
    /** 业务表名 */
    public static final String FORM_NAME_KEY = "formName";
}
