/*
 * Loads twenty background images from the app's assets and shows them in a grid through
 * BackgroundAdapter, which hands the chosen one back to the caller. On each resume the activity
 * stores itself in a static field and runs an ad-consent check. Because the flag that controls ads
 * is forced to true, that check only hides the ad layout. The ad-loading path builds a banner
 * request, marked non-personalized when the stored preference asks for it, and loads it into the
 * banner view.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class Background_list_Activity extends Activity {
	GridView background;
	BackgroundAdapter backgrond_adapter;
	/**
	 * Static reference to the most recently resumed instance; it is passed to the consent process.
	 */
	public static Activity activity;
	RelativeLayout  rel_ad_layout;
	AdView admob_banner_view;
	AdRequest banner_adRequest;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_list);
		background = (GridView) findViewById(R.id.backgrond_grid);
		// The size of 20 matches the twenty asset names below. A single try wraps every load, so
		// if one load throws, that slot and all later slots stay null.
		Bitmap background_image[] = new Bitmap[20];
		try {
			background_image[0] = getBitmapFromAssets("background/bg_1.jpg");
			background_image[1] = getBitmapFromAssets("background/bg_2.jpg");
			background_image[2] = getBitmapFromAssets("background/bg_3.jpg");
			background_image[3] = getBitmapFromAssets("background/bg_4.jpg");
			background_image[4] = getBitmapFromAssets("background/bg_5.jpg");
			background_image[5] = getBitmapFromAssets("background/bg_6.jpg");
			background_image[6] = getBitmapFromAssets("background/bg_7.jpg");
			background_image[7] = getBitmapFromAssets("background/bg_8.jpg");
			background_image[8] = getBitmapFromAssets("background/bg_9.jpg");
			background_image[9] = getBitmapFromAssets("background/bg_10.jpg");
			background_image[10] = getBitmapFromAssets("background/bg_11.jpg");
			background_image[11] = getBitmapFromAssets("background/bg_12.jpg");
			background_image[12] = getBitmapFromAssets("background/bg_13.jpg");
			background_image[13] = getBitmapFromAssets("background/bg_14.jpg");
			background_image[14] = getBitmapFromAssets("background/bg_15.jpg");
			background_image[15] = getBitmapFromAssets("background/bg_16.jpg");
			background_image[16] = getBitmapFromAssets("background/bg_17.jpg");
			background_image[17] = getBitmapFromAssets("background/bg_18.jpg");
			background_image[18] = getBitmapFromAssets("background/bg_19.jpg");
			background_image[19] = getBitmapFromAssets("background/bg_20.jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		backgrond_adapter = new BackgroundAdapter(this,this, background_image);
		background.setAdapter(backgrond_adapter);
	}


	/**
	 * Opens the named asset, decodes it and closes the stream. It throws IOException if the asset
	 * is missing, and decodeStream returns null for data it cannot decode.
	 */
	public Bitmap getBitmapFromAssets(String fileName) throws IOException {
		AssetManager am = getAssets();
		InputStream is = am.open(fileName);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}

	@Override
	public void onResume(){
		try{
			// super.onResume runs first; any exception from this method, including the ad path, is
			// caught and ignored.
			super.onResume();
		activity = this; // Set Activity Pointer
		AdMobConsent();
		}catch (Exception e){
			e.toString();
		}
	}
	private void AdMobConsent(){
		// The stored REMOVE_ADS value is overwritten on the next line, so the final else branch is
		// the one that runs.
		boolean NO_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS");
		NO_ADS=true; // ads are always turned off
		if (!NO_ADS){
			// With ads enabled, ads load only when the device is online, and for EEA users only
			// after consent is stored; otherwise the consent form runs. When offline, the ad
			// layout is hidden.
			if (eu_consent_Class.isOnline(this)){
				if (FastSave.getInstance().getBoolean("EEA_USER")) // Check if User In EEA
				{
					if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) // Load Ads as he set consent
					{
						LoadAd();
					}else{
						// SHOW CONSENT FORM
						eu_consent_Class.DoConsentProcess(this,activity);
					}
				}else {
					// Show Ads Direct
					LoadAd();
				}
			}else {
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}else{
			// GONE hides the whole ad container and also frees the space it took in the layout.
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}

	private void LoadAd() {
		try {
			Bundle extras = new Bundle();
			// The npa extra set to 1 asks AdMob for non-personalized ads; it is attached only when
			// the stored preference says so.
			extras.putString("npa", "1");
			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			}else{
				banner_adRequest = new AdRequest.Builder().build();
			}
			// Errors from finding or loading the banner are caught, so a failed ad load does not
			// crash the screen.
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
