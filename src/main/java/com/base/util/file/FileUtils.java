/*
 * Returns the text after the last '/', the whole string if it has none, or an empty string for
 * null.
 */
package com.base.util.file;

public class FileUtils {

    /** 路径或URL的最后一段 */
    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
