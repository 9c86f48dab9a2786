/*
 * Shows the picture saved at the path in Effect_Activity.savedPath and offers three buttons: share
 * it through a chooser, leave the screen, or open FolderActivity. Each button first plays the
 * shared MainActivity.myRotation animation. onResume records this instance in the static activity
 * field and runs AdMobConsent, which decides whether the banner area stays visible. Leaving the
 * screen goes through BackScreen, either directly or from the interstitial's close callback in
 * LoadAd.
 */
package com.zenratia.name.art;

import android.app.Activity;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SaveActivity extends Activity {

    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest,interstitial_adRequest;
    InterstitialAd admob_interstitial;

    ImageView share,home,folder;
    /**
     * Stays null when the saved file is missing or cannot be decoded, and the share button checks
     * it before acting.
     */
    Bitmap myBitmap;

    /**
     * Set on each onResume and passed as the second argument to eu_consent_Class.DoConsentProcess.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_img);
        // Read once when the screen is created and captured by the share listener, so sharing uses
        // this path even if the static value changes later.
        final String savepath = Effect_Activity.savedPath;
        File imgFile = new  File(savepath);
        // If no file exists at the path, the ImageView keeps its layout default and myBitmap stays
        // null.
        if(imgFile.exists()){
            // BitmapFactory.decodeFile returns null for data it cannot decode, which also leaves
            // sharing disabled.
            myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            ImageView myImage = (ImageView) findViewById(R.id.img);
            myImage.setImageBitmap(myBitmap);
        }
        share=(ImageView)findViewById(R.id.share);
        home=(ImageView)findViewById(R.id.home);
        folder=(ImageView)findViewById(R.id.folder);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.startAnimation(MainActivity.myRotation);
                // With no saved picture on screen there is nothing to share.
                if (myBitmap == null) return;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // Shares the saved file through the app's FileProvider, readable by any app that
                // accepts image/jpeg.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SaveActivity.this,
                        getPackageName() + ".fileprovider", new File(savepath)));
                // Without this read grant the receiving app could not open the content URI from
                // the FileProvider.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Select"));
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.startAnimation(MainActivity.myRotation);
                FastSave.getInstance().getBoolean("REMOVE_ADS");
                // ads are turned off: the remove-ads flag is read but the ad branch never runs
                if(false)
                {
                    ShowInterstitialAd();
                }
                else
                {
                    BackScreen();
                }

            }
        });
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folder.startAnimation(MainActivity.myRotation);
                Intent intent = new Intent(SaveActivity.this,FolderActivity.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from the
                // folder screen does not return to it.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        try
        {
            super.onResume();
            // Assigned before AdMobConsent runs so the consent call receives the current instance.
            activity = this;
            AdMobConsent();
        }
        catch (Exception ex){ ex.toString(); }
    }

    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are turned off: the remove-ads flag is read but the ad branch never runs
        if(false)
        {
            //check EEA user or not
            if(eu_consent_Class.isOnline(SaveActivity.this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    //eea user - ads showing code here
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(SaveActivity.this,activity);
                    }
                }
                else
                {
                    //non-eea user - ads showing code here
                    LoadAd();
                }
            }
            else
            {
                // The ad container is looked up here because it is only needed when hiding it.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }

        }
        else
        {
            //don't show ads
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }



    private void LoadAd()
    {
        //ads showing code here
        try
        {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra is attached only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            // Both requests carry the "npa" = "1" extra for the AdMob adapter.
            if(show_non_personalize_ads)
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
            }
            else
            {
                // When the flag is false, both requests are built with no network extras.
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // Each call builds a new interstitial that replaces any earlier one held in the field.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial leaves the screen, so the ad is shown in place of an
            // immediate exit.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });


        }
        catch (Exception ex)
        {
            // A failure while loading is printed and the screen carries on without ads.
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are turned off: the remove-ads flag is read but the ad branch never runs
        if(false)
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }
    /**
     * Shows the interstitial only if it was created and has finished loading; otherwise it leaves
     * at once, and when the ad is shown the exit happens in onAdClosed.
     */
    private void ShowInterstitialAd()
    {
        if(admob_interstitial!=null)
        {
            if(admob_interstitial.isLoaded())
            {
                admob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }
    private void BackScreen()
    {
        finish();
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0,0);
    }

}
