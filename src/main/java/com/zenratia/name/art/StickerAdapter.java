/*
 * Feeds an array of sticker bitmaps to a list view, one image row per bitmap. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class StickerAdapter extends BaseAdapter {
	/**
	 * Holds the ImageView so a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView imageview;
	}

	Context context;
	Activity activity;
	private Bitmap[] stickers;
	private LayoutInflater mInflater;

	public StickerAdapter(Activity activity, Context c, Bitmap[] stickers) {
		context = c;
		this.activity = activity;
		this.stickers = stickers;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return stickers.length;
	}

	public Object getItem(int position) {
		return stickers[position];
	}

	public long getItemId(int position) {
		// Positions double as ids, since the array has no other key.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sticker_list_item, parent, false);
			holder.imageview = (ImageView) convertView.findViewById(R.id.sticker_list_item);
			convertView.setTag(holder);
		} else {
			// A recycled view was created in the branch above, so its tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// No click listener here: the tap goes to the list's item click listener.
		holder.imageview.setImageBitmap(stickers[position]);
		return convertView;
	}
}
