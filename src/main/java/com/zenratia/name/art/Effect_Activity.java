/*
 * Applies one of sixteen GPUImage filters to the bitmap that EditActivity left in saved_bitmap,
 * then saves the result as a JPEG. onCreate makes the preview square, fills filter_List in the
 * same order as thumbName, and wires the effects and done buttons. The first tap on effects runs
 * addThumbToHs2, which adds an Original thumb and then renders a 120x120 preview for each filter
 * in the background. reponse_listener adds each preview to the strip on the UI thread, using the
 * counter i for its label and tag. Tapping a thumb filters the full photo. Saving writes the
 * preview layout under Name_Art and then opens SaveActivity.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import effects.IF1977Filter;
import effects.IFAmaroFilter;
import effects.IFBrannanFilter;
import effects.IFEarlybirdFilter;
import effects.IFHefeFilter;
import effects.IFHudsonFilter;
import effects.IFLomoFilter;
import effects.IFLordKelvinFilter;
import effects.IFNashvilleFilter;
import effects.IFRiseFilter;
import effects.IFSierraFilter;
import effects.IFSutroFilter;
import effects.IFToasterFilter;
import effects.IFValenciaFilter;
import effects.IFWaldenFilter;
import effects.IFXprollFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Effect_Activity extends Activity {

	ImageView edit_image, effects, save_image;

	RelativeLayout edit_image_layout, filter_layout;

	Bitmap selectedphoto;

	HorizontalScrollView filterlist_view;

	LinearLayout filterlist_lay;

	GPUImage mGpuImage;

	/**
	 * Thumb layouts in strip order: index 0 is Original and index k belongs to filter k-1. It
	 * stays null until the first effects tap.
	 */
	ArrayList<LinearLayout> ivFilterEffect;

	ArrayList<FrameLayout> viewsFilterList = new ArrayList<FrameLayout>();

	/**
	 * The response listener checks this gate twice before adding thumbs; it is set only here.
	 */
	boolean addEffectThumbsAsync = true;

	List<GPUImageFilter> filter_List = new ArrayList<GPUImageFilter>();

	/**
	 * Counts the filter thumbs added so far and indexes thumbName. addFilters and onPostExecute
	 * reset it to 0.
	 */
	int i;

	/**
	 * One label per filter_List entry, in the order used by addFilters.
	 */
	String thumbName[] = { "1977", "Amaro", "Brannan", "Earlybird", "Hefe",
			"Hudson", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra",
			"Sutro", "Toaster", "Valencia", "Walden", "Xp roll" };
	/**
	 * Static so the values outlive this activity; the save handler writes file and savedPath.
	 */
	public static File file;
	public static File newDir;
	public static String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);

		edit_image_layout = (RelativeLayout) findViewById(R.id.image_layout);
		edit_image = (ImageView) findViewById(R.id.edit_image);
		filter_layout = (RelativeLayout) findViewById(R.id.filter_relative_lay);
		effects = (ImageView) findViewById(R.id.btn_effects);
		save_image = (ImageView) findViewById(R.id.btn_done);

		// To create image layout into square shape

		ViewGroup.LayoutParams params = edit_image_layout.getLayoutParams();
		// Both sides get the screen width, so the preview area is a square.
		params.height = AppHelper.screen_width;
		params.width = AppHelper.screen_width;

		selectedphoto = EditActivity.saved_bitmap;
		edit_image.setImageBitmap(selectedphoto);

		// Add Filter list
		addFilters();
		mGpuImage = new GPUImage(this);

		effects.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				effects.startAnimation(MainActivity.myRotation);

				filter_layout.setVisibility(View.VISIBLE);
				// Only the first tap starts the task, whose onPreExecute creates ivFilterEffect and
				// adds the Original thumb. Later taps keep the strip it built.
				if (ivFilterEffect == null)
					new addThumbToHs2().execute();
			}
		});

		filterlist_lay = (LinearLayout) findViewById(R.id.filterlist);
		filterlist_view = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		filterlist_view.bringToFront();

		save_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				save_image.startAnimation(MainActivity.myRotation);

				final Dialog dialog=new Dialog(Effect_Activity.this,R.style.TransparentBackground);
				dialog.setContentView(R.layout.done_dilog);
				final ImageView btn_yes,btn_no;
				
				btn_yes=(ImageView)dialog.findViewById(R.id.done_yes);
				btn_no=(ImageView)dialog.findViewById(R.id.done_no);
				
				
				btn_yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						btn_yes.startAnimation(MainActivity.myRotation);

						edit_image_layout.setDrawingCacheEnabled(true);

						// The cache holds the layout as drawn on screen, so the JPEG has the
						// preview's on-screen size, not the source bitmap's resolution.
						Bitmap bmp = edit_image_layout.getDrawingCache();

						String root = Environment
								.getExternalStorageDirectory().toString();
						File newDir = new File(root + "/Name_Art");
						newDir.mkdirs();

						Random rn = new Random();
						// Names come from 0 to 9999, so a name can repeat. A name already taken
						// is drawn again, so no earlier file is replaced.
						String photoName = "Photo-" + rn.nextInt(10000)
								+ ".jpg";
						file = new File(newDir, photoName);
						while (file.exists()) {
							photoName = "Photo-" + rn.nextInt(10000) + ".jpg";
							file = new File(newDir, photoName);
						}
						try {
							// Built from the same root and name as file, so it points at the JPEG
							// written below.
							savedPath=root + "/Name_Art/"+photoName;
							FileOutputStream outs = new FileOutputStream(file);
							try {
								// JPEG at quality 90. The finally block closes the stream even
								// when compress or flush throws.
								bmp.compress(Bitmap.CompressFormat.JPEG, 90, outs);
								outs.flush();
							} finally {
								outs.close();
							}
							Toast.makeText(getApplicationContext(),
									"Saved to your folder", Toast.LENGTH_SHORT)
									.show();
							Intent moveactivity = new Intent(
									Effect_Activity.this, SaveActivity.class);
							Effect_Activity.this
									.startActivity(moveactivity);
							Effect_Activity.this.finish();

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Could not save", Toast.LENGTH_SHORT)
									.show();
						}
						// This runs on both paths. After a failure the screen stays open.
						dialog.dismiss();
					}
				});
				btn_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						btn_no.startAnimation(MainActivity.myRotation);

						dialog.dismiss();
						// No closes both the dialog and the screen without saving anything.
						Effect_Activity.this.finish();
					}
				});
				dialog.show();
			}
		});
	}

	GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {

		@Override
		public void response(final Bitmap item) {
			if (addEffectThumbsAsync) {
				// Results can arrive off the UI thread during the background task, so all view
				// work is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout llParent = new LinearLayout(
								getApplicationContext());

						View child = getLayoutInflater().inflate(
								R.layout.lay_filter, null);
						LinearLayout llThumb = (LinearLayout) child
								.findViewById(R.id.llThumb);
						ImageView iv = (ImageView) child
								.findViewById(R.id.ivThumb);
						iv.setImageBitmap(item);
						TextView tvEffectName = (TextView) child
								.findViewById(R.id.tvEffectName);
						// For the first result, i is 0, so the label is "1977". i then becomes 1
						// and becomes the tag, matching its index in ivFilterEffect after Original
						// at 0. This pairing holds only if results arrive in filter_List order.
						tvEffectName.setText(thumbName[i]);
						i++;
						llThumb.setTag(i);
						llThumb.setOnClickListener(onclickFilterApply);

						if (addEffectThumbsAsync) {
							ivFilterEffect.add(llThumb);

							llParent.addView(child);
							FrameLayout v = (FrameLayout) iv.getParent();
							viewsFilterList.add(v);

							filterlist_lay.addView(llParent);
						}
					}
				});
			}
		}
	};

	View.OnClickListener onclickFilterApply = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Starting at 1 maps strip index i to filter i-1. For example, the Amaro thumb at
			// index 2 gives filterIndex 1, which is IFAmaroFilter. The Original layout at index 0
			// is not matched by this loop.
			for (int i = 1; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					Bitmap image = selectedphoto;

					Utils.filterIndex = i - 1;
					if (i != 0) {
						Utils.tempbitmap = selectedphoto;
					} else {
						Utils.tempbitmap = image;
					}
					mGpuImage.setFilter(filter_List.get(Utils.filterIndex));
					// The filter always runs on the unfiltered selectedphoto, so picking a second
					// filter replaces the first instead of stacking on it.
					mGpuImage.setImage(Utils.tempbitmap);
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
					// The filtered result is also kept in Utils.rotbitmap, and the preview shows
					// it.
					Utils.rotbitmap = Utils.tempbitmap;
					edit_image.setImageBitmap(Utils.tempbitmap);
				}
			}
		}

	};

	private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the list and the Original thumb exist before
			// any filter result is added.
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			i = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {

				// A single 120x120 thumbnail is cut from the photo, and the library runs each
				// filter in filter_List on it, calling reponse_listener once per result.
				GPUImage
						.getBitmapForMultipleFilters(ThumbnailUtils
								.extractThumbnail(selectedphoto, 120, 120),
								filter_List, reponse_listener);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is never used; onPostExecute only resets the counter.
			return null;
		}
	}

	public void addFilters() {

		filter_List.add(new IF1977Filter(getApplicationContext()));
		filter_List.add(new IFAmaroFilter(getApplicationContext()));
		filter_List.add(new IFBrannanFilter(getApplicationContext()));
		filter_List.add(new IFEarlybirdFilter(getApplicationContext()));
		filter_List.add(new IFHefeFilter(getApplicationContext()));
		filter_List.add(new IFHudsonFilter(getApplicationContext()));
		filter_List.add(new IFLomoFilter(getApplicationContext()));
		filter_List.add(new IFLordKelvinFilter(getApplicationContext()));
		filter_List.add(new IFNashvilleFilter(getApplicationContext()));
		filter_List.add(new IFRiseFilter(getApplicationContext()));
		filter_List.add(new IFSierraFilter(getApplicationContext()));
		filter_List.add(new IFSutroFilter(getApplicationContext()));
		filter_List.add(new IFToasterFilter(getApplicationContext()));
		filter_List.add(new IFValenciaFilter(getApplicationContext()));
		filter_List.add(new IFWaldenFilter(getApplicationContext()));
		filter_List.add(new IFXprollFilter(getApplicationContext()));
		// Resets the thumb counter so labelling starts at "1977".
		i = 0;
	}


	public void addDefaultThumb() {
		LinearLayout llParent = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams llParentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View child = getLayoutInflater().inflate(R.layout.lay_filter, null);
		LinearLayout llThumb = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		final Bitmap icon = ThumbnailUtils.extractThumbnail(selectedphoto, 120,
				120);
		iv.setImageBitmap(icon);
		TextView tvEffectName = (TextView) child
				.findViewById(R.id.tvEffectName);
		tvEffectName.setText("Original");
		// Tapping the Original image restores the unfiltered photo in the preview.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				edit_image.setImageBitmap(selectedphoto);
			}

		});
		// Tag 0 marks Original, ahead of the filter thumbs tagged 1 to 16.
		llThumb.setTag(0);
		llThumb.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(llThumb);

		llParent.addView(child);
		FrameLayout v = (FrameLayout) iv.getParent();
		viewsFilterList.add(v);

		filterlist_lay.addView(llParent);
	}

	@Override
	public void onBackPressed() {
		
		// Back closes the screen without saving and without the confirmation dialog.
		Effect_Activity.this.finish();
		
		
	
	}

}
