/*
 * Starts the Spring Boot application that serves the business data template endpoints, configured
 * by auto-configuration from this package down.
 */
package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * <pre>
 * 描述：业务数据模版服务的启动
 * </pre>
 */
@SpringBootApplication
public class FormDataTemplateApplication {
    public static void main(String[] args) {
        SpringApplication.run(FormDataTemplateApplication.class, args);
    }
}
