/*
 * True only when external storage is mounted for reading and writing.
 */
package com.drabevo.utils;

import android.os.Environment;

public class SDCardWatcher {

    public static boolean isHasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
