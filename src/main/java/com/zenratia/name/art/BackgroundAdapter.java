/*
 * Supplies the background grid with one bitmap per cell. Tapping a cell scales that bitmap to a
 * square whose side is the shared screen width, and stores it in AppHelper.editbitmap. It then
 * returns result code 4 with an empty intent and closes the hosting activity.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class BackgroundAdapter extends BaseAdapter {
	/**
	 * Keeps the cell's ImageView in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imageview;
	}

	Context context;
	Activity activity;
	private Bitmap[] background;
	private LayoutInflater mInflater;
	Bitmap myBitmap;

	public BackgroundAdapter(Activity activity,Context c, Bitmap[] background) {
		context = c;
		this.activity = activity;
		this.background = background;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return background.length;
	}

	public Object getItem(int position) {
		return background[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no recycled row is available, so one is inflated and given a
		// new holder; otherwise the holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.background_list_item, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.background_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageview.setImageBitmap(background[position]);
		// The listener is set again on every bind because a recycled row may still carry the
		// listener for another position.
		holder.imageview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myBitmap = background[position];
				// Both target sizes are screen_width, so a 1080-wide screen gives a 1080x1080
				// bitmap whatever the source's aspect ratio; screen_width must already be positive
				// or createScaledBitmap throws.
				AppHelper.editbitmap = Bitmap.createScaledBitmap(myBitmap,
						AppHelper.screen_width, AppHelper.screen_width, false);
				Intent intent = new Intent();
				// The caller must check for result code 4 to learn that a background was picked;
				// the intent carries nothing, because the bitmap travels through AppHelper.
				activity.setResult(4, intent);
				activity.finish();
			}
		});
		return convertView;
	}
}
