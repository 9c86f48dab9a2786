/*
 * Hosts a BrushSelectFragment, built from the brush id and brush type in the launching intent,
 * inside the container view. It repeats the ad-consent flow of the background list. Each resume
 * stores a static activity reference, and because ads are forced off, the ad layout is hidden.
 * Pressing back simply finishes the activity.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BrushSelectActivity extends FragmentActivity {
    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_select);
        // If the intent lacks either extra, that value defaults to 0.
        BrushSelectFragment frag = BrushSelectFragment.newInstance(getIntent().getIntExtra(PaintBrushApp.EXTRA_BRUSH_ID, 0), getIntent().getIntExtra(PaintBrushApp.EXTRA_BRUSH_TYPE, 0));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the activity is recreated, for example on rotation, onCreate runs again and replace
        // swaps out the restored fragment instead of stacking a second one. The transaction is not
        // added to the back stack.
        fragmentTransaction.replace(R.id.container, frag);
        fragmentTransaction.commit();

    }


    @Override
    public void onResume(){
        try{
            super.onResume();
           // Set again on every resume so the static field points at the instance now in front.
           activity = this; // Set Activity Pointer
            AdMobConsent();
        }catch (Exception e){
            e.toString();
        }
    }
    private void AdMobConsent(){
        boolean NO_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Overwriting the stored preference forces NO_ADS to true, so only the final else branch
        // runs.
        NO_ADS=true; // ads are always turned off
        if (!NO_ADS){
            if (eu_consent_Class.isOnline(this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")) // Check if User In EEA
                {
                    // For EEA users, ads load only after consent has been stored; until then the
                    // consent form runs with the static activity reference set in onResume.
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
            // Hiding the container with GONE removes the ad area and the space it took in the
            // layout.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa extra set to 1 requests non-personalized ads and is attached only when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else{
                banner_adRequest = new AdRequest.Builder().build();
            }
            // Errors from finding the banner view or loading it are caught and printed rather than
            // thrown.
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
    	// Calling finish directly skips the default back handling, so no fragment is popped first;
    	// since nothing was put on the back stack, the activity exits either way.
    	finish();
    }
}
