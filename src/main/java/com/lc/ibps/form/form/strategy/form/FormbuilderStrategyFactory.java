/*
 * Maps a form mode key to its builder strategy. Only the bo mode key is registered, and its
 * strategy answers "ID" for any bo code and id, so business tables in that mode use ID as their
 * key. Any other mode, null included, gets null.
 */
package com.lc.ibps.form.form.strategy.form;

import java.util.Collections;
import java.util.Map;

import com.lc.ibps.api.form.constants.FormMode;
import com.lc.ibps.api.form.service.IFormbuilderStrategy;

/**
 * <pre>
 * 描述：表单构建策略工厂：bo 模式的业务表以 ID 为主键
 * </pre>
 */
public class FormbuilderStrategyFactory {
    /**
     * An immutable one-entry map.
     */
    private static final Map<String, IFormbuilderStrategy> STRATEGIES = Collections.singletonMap(FormMode.BO.key(), (boCode, boId) -> "ID");

    public static IFormbuilderStrategy get(String mode) {
        return STRATEGIES.get(mode);
    }
}
