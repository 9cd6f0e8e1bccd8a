package com.dv.Utils;

import java.io.File;

public class FileUtil {

    /**
     * Takes a File or a path.
     */
    public static boolean existsFile(Object file) {
        return file != null && (file instanceof File ? (File) file : new File(file.toString())).exists();
    }
}
