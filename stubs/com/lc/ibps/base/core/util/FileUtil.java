// Stand-in for the platform's file helpers.
package com.lc.ibps.base.core.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.util.FileSystemUtils;

public class FileUtil {
    /** Writes the text as UTF-8, making the folders it needs. */
    public static void writeFile(String path, String content) {
        try {
            Path file = Paths.get(path);
            Files.createDirectories(file.getParent());
            Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteDir(File dir) {
        FileSystemUtils.deleteRecursively(dir);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
