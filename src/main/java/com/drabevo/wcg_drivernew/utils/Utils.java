package com.drabevo.wcg_drivernew.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A cache of objects, each in a file of the app named by its key.
 */
public class Utils {

    /**
     * How long a cached object stays fresh: one day.
     */
    private static final long CACHE_TIME = 24 * 60 * 60 * 1000L;

    /**
     * True when nothing is cached under the key, or it is older than CACHE_TIME.
     */
    public static boolean isCacheDataFailure(Context context, String key) {
        File file = context.getFileStreamPath(key);
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > CACHE_TIME;
    }

    public static boolean saveObject(Context context, Object object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Object readObject(Context context, String key) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
