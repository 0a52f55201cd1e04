// Stand-in for the platform's upload helpers.
package com.lc.ibps.base.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.springframework.web.multipart.MultipartFile;

public class AppFileUtil {
    /** The temp folder, under the servlet context's real path. */
    public static final String TEMP_PATH = "/temp";

    /** Unpacks the uploaded zip into a new temp folder and answers its path. */
    public static String unZipFile(MultipartFile file) throws IOException {
        File upload = File.createTempFile("upload", ".zip");
        try {
            Files.copy(file.getInputStream(), upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
            try (ZipFile zip = new ZipFile(upload)) {
                Path dir = Files.createTempDirectory("unzip");
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    Path target = dir.resolve(entry.getName());
                    Files.createDirectories(entry.isDirectory() ? target : target.getParent());
                    if (!entry.isDirectory()) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, target);
                        }
                    }
                }
                return dir.toString();
            }
        } finally {
            upload.delete();
        }
    }
}
