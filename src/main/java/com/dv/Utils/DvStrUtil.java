package com.dv.Utils;

import java.util.UUID;

public class DvStrUtil {

    /**
     * True for null and for text that is blank after trimming.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null and "null" give "", anything else comes back trimmed.
     */
    public static String parseEmpty(String str) {
        if (str == null || "null".equals(str.trim())) {
            return "";
        }
        return str.trim();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
