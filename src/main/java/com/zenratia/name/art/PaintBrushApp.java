/*
 * At process start, initializes FastSave before any screen reads it, then loads the brush list
 * once for the whole app.
 */
package com.zenratia.name.art;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class PaintBrushApp extends Application {

	public static final String TAG = "PaintBrush";

	public static final String EXTRA_BRUSH_ID = "brushId";
    public static final String EXTRA_BRUSH_TYPE = "brushType";

	@Override
	public void onCreate() {
		super.onCreate();
		FastSave.init(getApplicationContext());

        Brushes.loadBrushList(getApplicationContext());
	}
}
