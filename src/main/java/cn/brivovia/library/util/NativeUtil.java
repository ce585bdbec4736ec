package cn.brivovia.library.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.TimeUnit;

/** File facts the cleaners and the package manager ask for. */
public final class NativeUtil {
    private NativeUtil() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** When the file was last read, in seconds since 1970; 0 when it can't be told. */
    public static long lastAccessTime(String path) {
        try {
            return Files.readAttributes(Paths.get(path), BasicFileAttributes.class).lastAccessTime().to(TimeUnit.SECONDS);
        } catch (IOException | RuntimeException e) {
            return 0L;
        }
    }
}
