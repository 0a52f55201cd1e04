// Stand-in for the platform's request helpers.
package com.lc.ibps.base.web.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestUtil {
    /**
     * Sends the file as an attachment, with its length, so that it arrives whole: the caller's result is
     * written after it and falls beyond that length. No Content-Type is set, since Spring won't write
     * that result under a preset one.
     */
    public static void downLoadFile(HttpServletRequest request, HttpServletResponse response, String filePath, String fileName) throws IOException {
        File file = new File(filePath);
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        response.setContentLengthLong(file.length());
        Files.copy(file.toPath(), response.getOutputStream());
        response.flushBuffer();
    }

    public static String getIpAddr(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
