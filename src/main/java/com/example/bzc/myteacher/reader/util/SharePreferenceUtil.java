/*
 * Reads a string from the private "config" preferences, or null when the key is absent.
 */
package com.example.bzc.myteacher.reader.util;

import android.content.Context;

public class SharePreferenceUtil {
    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
    }
}
