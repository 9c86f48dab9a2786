/*
 * Holds static state shared between screens, such as the bitmap picked for editing.
 */
package com.zenratia.name.art;

import android.graphics.Bitmap;

public class AppHelper {
	public static Bitmap editbitmap;
	public static int selected_color;
	public static int selected_color_font;
	public static int screen_width;

}
