/*
 * Binds each file path to a grid cell that shows the decoded image. Tapping a cell rotates it,
 * opens Deletefile with the path under "picture", and finishes the hosting activity.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
	/**
	 * The path of the most recently tapped cell, kept static so it is readable without the intent.
	 */
	public static String  photo;
	private LayoutInflater mInflater;
	Context context;
	ArrayList<String> name_art=new ArrayList<String>();
	Bitmap myBitmap;

	public FolderAdapter(Context context, ArrayList<String> frame) {


		this.name_art = frame;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return name_art.size();
	}
	public Object getItem(int position) {
		return name_art.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		ImageView imageview;
		
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is final so the click listener can reach this cell's image view.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.galleryitem, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.thumbImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Decodes the full file on every bind, with no scaling. For a non-image entry decodeFile
		// gives null, and the cell stays blank.
		myBitmap = BitmapFactory.decodeFile(name_art.get(position));
		holder.imageview.setImageBitmap(myBitmap);
		
		
		
		
		// The listener is replaced on every bind, so a recycled cell always opens the path at its
		// current position.
		holder.imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					
					holder.imageview.startAnimation(MainActivity.myRotation);
					photo=name_art.get(position);					
					Intent detils=new Intent(context, Deletefile.class);
					detils.putExtra("picture",photo);
					// The context is cast to Activity right after this to finish it, so the
					// adapter must be built with an Activity.
					context.startActivity(detils);
					((Activity) context).finish();
					
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				
			}
		});
		return convertView;

	}
	

}
