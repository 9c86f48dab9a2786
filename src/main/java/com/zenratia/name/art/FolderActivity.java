/*
 * Lists every entry of the "Name_Art" folder on external storage and shows them in a grid.
 * onCreate fills the path list first and then hands that same list to FolderAdapter, which does
 * the drawing and the taps. onResume saves the activity in a static field and runs the ad setup;
 * with the stored flag bypassed, that setup only hides the ad layout. Back press goes straight to
 * BackScreen. The consent check, ad loading and interstitial steps sit in the branches after the
 * bypass.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class FolderActivity extends Activity {
	/**
	 * Set in onResume, before AdMobConsent runs, because the consent process receives it as its
	 * activity.
	 */
	public static Activity activity;
	public static File file;
	File[] listFile;
	/**
	 * Absolute paths, in the order listFiles returned them; FolderAdapter keeps this same list
	 * object.
	 */
	ArrayList<String> frame = new ArrayList<String>();
	FolderAdapter folderAdapter;
	Context context;

	//ADMOB
			AdView admob_banner_view;
			AdRequest banner_adRequest,interstitial_adRequest;
			InterstitialAd admob_interstitial;
			RelativeLayout rel_ad_layout;
			//ADMOB end
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderview);
		getFromSdcard();

		GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
		
		folderAdapter = new FolderAdapter(FolderActivity.this,frame);
		imagegrid.setAdapter(folderAdapter);
	}

	/**
	 * Adds every entry with no filter, so subfolders and non-image files also get a grid cell. A
	 * missing folder, or a path that is not a directory, leaves the list empty and the grid blank.
	 * Each call appends, and onCreate calls it once per creation.
	 */
	public void getFromSdcard() {
		
		// This local variable hides the static field of the same name, which stays untouched here.
		File file = new File(Environment.getExternalStorageDirectory(), "Name_Art");

		if (file.isDirectory()) {
			listFile = file.listFiles();
			// listFiles() returns null when the folder cannot be read
			if (listFile == null) {
				return;
			}


			for (int i = 0; i < listFile.length; i++) {

				frame.add(listFile[i].getAbsolutePath());

			}
		}


	}
	@Override
	   public void onResume() {
		try{
			super.onResume();
	
			// The activity has to be stored before AdMobConsent, since the consent process is
			// given this field.
			activity=FolderActivity.this;
	
			AdMobConsent();
		} catch(Exception exception){
			exception.toString();
		}
		
	}
	@Override
		public void onBackPressed() {
			FastSave.getInstance().getBoolean("REMOVE_ADS");
			
			// ads are always treated as removed, whatever the stored flag says
			if(true){
				BackScreen();
			}
			else {
				ShowInterstitialAd();
			}

			}
		/**
		 * A loaded interstitial is shown, and its close callback set in LoadAd calls BackScreen.
		 * In every other case the screen closes at once.
		 */
		private void ShowInterstitialAd(){
		
			if(admob_interstitial!=null){
				if (admob_interstitial.isLoaded()) {
					admob_interstitial.show();
				} else {
					BackScreen();
				}
				}
			else {
				BackScreen();
			}
		}
		private void AdMobConsent(){
			FastSave.getInstance().getBoolean("REMOVE_ADS");
			
			// ads are always treated as removed, whatever the stored flag says
			if(true){
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
			else {

				// When offline, the ad layout is hidden. EEA users without a stored consent go to
				// the consent process. Everyone else goes to LoadAd.
				boolean net=eu_consent_Class.isOnline(FolderActivity.this);
				if(net==true){
					boolean check_eea_user=FastSave.getInstance().getBoolean("EEA_USER");
						if(check_eea_user==true){
							
							boolean check_ads_consent=FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
							if(check_ads_consent==true){
								LoadAd();
							}
							else {
								eu_consent_Class.DoConsentProcess(FolderActivity.this,activity);
								}
						}
						else {
							LoadAd();
						}
					}
					else {
						rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
						rel_ad_layout.setVisibility(View.GONE);
					}
			}
			
			}
		private void LoadAd(){
			try {
				Bundle extras ; 
				extras = new Bundle();
		
				// "npa"="1" is AdMob's non-personalized-ads extra. It is attached to both requests
				// only when SHOW_NON_PERSONALIZE_ADS is true.
				extras.putString("npa", "1");
				
				boolean show_non_personalize_ads=FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
				 if(show_non_personalize_ads==true){
		
				      	banner_adRequest = new AdRequest.Builder()
				         .addNetworkExtrasBundle(AdMobAdapter.class, extras)
				         .build();
		
						interstitial_adRequest = new AdRequest.Builder()
					    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
					    .build();
		
					}
				 else {
		
				      	banner_adRequest = new AdRequest.Builder()
				          .build();
		
						interstitial_adRequest = new AdRequest.Builder()
		
					    .build();
				 }
					admob_banner_view = (AdView) findViewById(R.id.banner_ad);
					admob_banner_view.loadAd(banner_adRequest);
		
					admob_interstitial = new InterstitialAd(FolderActivity.this);
					admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
					admob_interstitial.loadAd(interstitial_adRequest);
					// Only onAdClosed acts, so closing the interstitial finishes this screen in
					// the same way the no-ad path does.
					admob_interstitial.setAdListener(new AdListener() {
					    public void onAdFailedToLoad(int errorCode) {
					    }
					    public void onAdLoaded() {
					    }
					    public void onAdClosed() {
					    	super.onAdClosed();
				
					    	BackScreen();
					 }
					});
				}
				 catch (Exception e) {
					e.printStackTrace();
					}
			}
		private void BackScreen(){
			finish();
			// This must follow finish() to cancel the exit animation of this activity.
			overridePendingTransition(0,0);	
		}
}
