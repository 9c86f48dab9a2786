package com.zenratia.name.art;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row filled once from an adapter. A tap on item i calls the item click
 * listener with position i.
 */
public class HorizontalView extends HorizontalScrollView {
	private LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is read at tap time, since it may be set after the adapter.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, v, position,
								HorizontalView.this.adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
		scrollTo(0, 0);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
}
