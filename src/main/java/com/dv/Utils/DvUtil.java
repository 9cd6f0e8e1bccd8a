package com.dv.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class DvUtil {
    // AMR-NB frame payload sizes by mode; each frame also has a one-byte header and lasts 20 ms.
    private static final int[] AMR_FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    public static boolean NotNull(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Length of an AMR-NB file in whole seconds (rounded up), as text; "0" when it can't be read.
     */
    public static String getAmrDuration(File file) {
        long frames = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 6; // "#!AMR\n"
            long length = in.length();
            while (pos < length) {
                in.seek(pos);
                pos += AMR_FRAME_SIZES[(in.read() >> 3) & 0x0F] + 1;
                frames++;
            }
        } catch (IOException e) {
            DvLog.e(DvUtil.class, e);
        }
        return String.valueOf((frames * 20 + 999) / 1000);
    }
}
