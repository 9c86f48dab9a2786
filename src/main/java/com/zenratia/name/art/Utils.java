package com.zenratia.name.art;

import android.graphics.Bitmap;

public class Utils {
	/** Position in Effect_Activity.filter_List of the filter picked last. */
	public static int filterIndex;
	/** The picture being filtered, then the filtered result. */
	public static Bitmap tempbitmap;
	/** The last filtered result. */
	public static Bitmap rotbitmap;

}
