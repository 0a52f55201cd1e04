// Stand-in for the platform's sign-in: the current user and tenant are the request headers
// X-User-Id and X-Tenant-Id, unchecked.
package com.lc.ibps.base.web.context;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ContextUtil {
    public static String getCurrentUserId() {
        return getHeader("X-User-Id");
    }

    public static String getCurrentTenantId() {
        return getHeader("X-Tenant-Id");
    }

    private static String getHeader(String name) {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getHeader(name);
    }
}
