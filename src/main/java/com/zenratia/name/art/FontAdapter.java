/*
 * Shows one row per font file name. Each row displays the word "Font" drawn in that file's
 * typeface from assets under "fontlist/". Tapping a row applies that typeface to EditActivity's
 * text field.
 */
package com.zenratia.name.art;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
	Context context;
	String[] fontlist;
	private LayoutInflater mInflater;
	Typeface typeface;
String typeface_name;
	public FontAdapter(Context context, String[] fontlist) {
		this.context = context;
		this.fontlist = fontlist;

		mInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return fontlist.length;
	}

	public Object getItem(int position) {
		return fontlist[position];
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView font;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.font_list_item, null);
			holder.font = (TextView) convertView.findViewById(R.id.font);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 String font_name=fontlist[position];
		// Loads a new Typeface from assets on every bind, for example "fontlist/" + "a.ttf" for
		// the name "a.ttf". A name with no matching asset makes createFromAsset throw.
		typeface = Typeface.createFromAsset(context.getAssets(),"fontlist/"+font_name);
		holder.font.setTypeface(typeface);
		holder.font.setText("Font");

		// keep this row's typeface; the field changes as other rows are drawn
		final Typeface row_typeface = typeface;
		// The listener is set again on every bind, so a recycled row applies the font of the row
		// it now shows.
		holder.font.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditActivity.enter_text.setTypeface(row_typeface);
				}
		});
		return convertView;

	}
}
