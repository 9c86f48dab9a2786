/*
 * Robolectric-only stand-in for the device's GPU: under Robolectric, GPUImage cannot reach OpenGL ES
 * (its constructor throws "OpenGL ES 2.0 is not supported" and rendering calls EGL natives). This
 * shadow hands back the pictures it is given unfiltered. The app itself keeps the real GPUImage.
 */
package com.zenratia.name.art.shadows;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {

	private Bitmap image;

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter) {
	}

	@Implementation
	protected void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied() {
		return image;
	}

	@Implementation
	protected static void getBitmapForMultipleFilters(Bitmap bitmap,
			List<GPUImageFilter> filters, GPUImage.ResponseListener<Bitmap> listener) {
		for (int i = 0; i < filters.size(); i++) {
			listener.response(bitmap);
		}
	}
}
