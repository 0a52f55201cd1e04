// Stand-in for the platform's application context holder: reads settings from Spring's environment.
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
        return context.getEnvironment().getProperty(key, type, defaultValue);
    }

    public static String getProperty(String key, String defaultValue, boolean trim) {
        String value = context.getEnvironment().getProperty(key, defaultValue);
        return trim ? value.trim() : value;
    }
}
