// Stand-in for FastSave (com.appizona.yehiahd.fastsave), which no registry here serves:
// booleans kept in SharedPreferences. Call init(Context) once (PaintBrushApp) before use.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {

    private static final FastSave instance = new FastSave();
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("FastSave", Context.MODE_PRIVATE);
    }

    public static FastSave getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
