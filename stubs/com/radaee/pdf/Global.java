// Stand-in for Radaee PDF's Global: the reader settings PDFContentActivity sets, and the temporary folder.
package com.radaee.pdf;

import android.content.Context;

import java.io.File;

public class Global {

    public static int def_view;
    public static boolean debug_mode;
    public static int render_mode;
    public static float zoomLevel;
    public static float zoomStep;
    public static int thumbViewHeight;
    public static boolean save_thumb_in_cache;
    public static boolean cacheEnabled;
    public static int thumbViewBgColor;
    public static int findPrimaryColor;
    public static int findSecondaryColor;
    public static String tmp_path;

    // no key is valid here: as an unlicensed library, Init refuses every licence (the folder is still made)
    public static boolean Init(Context context, int licenseType, String company, String email, String key) {
        File tmp = new File(context.getCacheDir(), "rdtmp");
        tmp.mkdirs();
        tmp_path = tmp.getAbsolutePath();
        return false;
    }

    public static void RemoveTmp() {
        if (tmp_path == null) {
            return;
        }
        File[] files = new File(tmp_path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
