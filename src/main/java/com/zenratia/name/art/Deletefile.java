/*
 * Shows the picture whose path is in FolderAdapter.photo and offers to share it, close the screen
 * or delete it. onCreate decodes the file once for the preview, and all three button listeners use
 * the same path captured at that point. Delete asks for confirmation in a dialog, then removes the
 * file and closes the screen. onResume runs the ad step, which with the hard-coded flag hides the
 * banner layout. Back opens FolderActivity rather than only closing this screen.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Deletefile extends Activity {

	ImageView share,home,delete;
	AdView admob_banner_view;
	RelativeLayout rel_ad_layout;
	AdRequest banner_adRequest;
	/**
	 * Static so other code can reach this screen; onResume sets it, and the consent step receives
	 * it as an argument.
	 */
	public static Activity activity;
	boolean back=false;
	Bitmap myBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletefile);
		share=(ImageView)findViewById(R.id.share);
		home=(ImageView)findViewById(R.id.home);
		delete=(ImageView)findViewById(R.id.delete);
		
		String photo;
		photo = FolderAdapter.photo;
		
		// decodeFile returns null when the file cannot be decoded, which is the case the share
		// listener checks for.
		myBitmap = BitmapFactory.decodeFile(new File(photo).getAbsolutePath());
		ImageView imgPreview = (ImageView) findViewById(R.id.imgdelete);
		
		

		
		
		// A final copy lets the anonymous listeners below capture the path.
		final String photopath=photo;
		
		imgPreview.setImageBitmap(myBitmap);
		
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share.startAnimation(MainActivity.myRotation);
				

				// With no picture on screen there is nothing to share.
				if (myBitmap == null) return;
				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				// The file goes out through the app's FileProvider, with read access for the
				// receiving app.
				sharingIntent.putExtra(
						Intent.EXTRA_STREAM,
						FileProvider.getUriForFile(Deletefile.this,
								getPackageName() + ".fileprovider", new File(photopath)));
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(sharingIntent,
						"Select"));
			}
		});
		
		
		
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				home.startAnimation(MainActivity.myRotation);
				Deletefile.this.finish();
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				delete.startAnimation(MainActivity.myRotation);
				
				final Dialog dialog = new Dialog(Deletefile.this,
						R.style.TransparentBackground);
				dialog.setContentView(R.layout.delete_dilog);
				ImageView yes, no;

				yes = (ImageView) dialog.findViewById(R.id.delete_yes);
				no = (ImageView) dialog.findViewById(R.id.delete_no);
				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						File file = new File(photopath);
						// The result of delete is not checked, so the screen closes whether or not
						// the file was removed.
						file.delete();
						Deletefile.this.finish();
						// finish only schedules the close, so the dialog still has to be dismissed
						// here.
						dialog.dismiss();

					}
				});
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
				
				
				
			}
		});
		
		
	}
	
	
	
	
	@Override
	public void onResume() {

		try {
			super.onResume();

			// This is set before AdMobConsent runs because the consent process is passed this
			// reference.
			activity = this;
			AdMobConsent();
		} catch (Exception ex) {
			// Any exception from resume or the ad step is swallowed here, so the screen stays open
			// without ads.
			ex.toString();
		}

	}

	private void AdMobConsent() {

		FastSave.getInstance().getBoolean(
				"REMOVE_ADS");
		// the ad banner is always hidden, whatever is stored
		boolean removeAds = true;

		if (removeAds == true) {

			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);

		} else {
			// Offline users get no banner. Online EEA users need the stored consent flag before an
			// ad loads, or else the consent process runs. Other online users load an ad directly.
			if (eu_consent_Class.isOnline(this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER")) {
					if (FastSave.getInstance().getBoolean(
							"ADS_CONSENT_SET")) {
						LoadAd();
					} else {
						eu_consent_Class.DoConsentProcess(this, activity);
					}
				} else {
					LoadAd();
				}
			} else {
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}

	}
	
	private void LoadAd() {
		try {
			Bundle extras = new Bundle();
			// With AdMob, the "npa" = "1" extra asks for non-personalized ads. It is attached only
			// when SHOW_NON_PERSONALIZE_ADS is set.
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean(
					"SHOW_NON_PERSONALIZE_ADS")) {
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			} else {
				banner_adRequest = new AdRequest.Builder().build();
			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	 
	 
	 @Override
	public void onBackPressed() {
		 // FolderActivity is started and this screen finished, so back leads to the folder list
		 // and this screen does not stay on the stack.
		 Deletefile.this.startActivity(new Intent(Deletefile.this, FolderActivity.class));
		 Deletefile.this.finish();
		 
	}


}
