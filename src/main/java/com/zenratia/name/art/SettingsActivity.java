/*
 * Builds the settings screen: rows to buy ad removal, change ad consent, share the app, rate it,
 * open the privacy policy and view licenses, plus the installed version name. setview creates an
 * IabHelper for in-app billing when the activity starts. Purchase results reach the helper through
 * onActivityResult, and a successful or already-owned purchase stores REMOVE_ADS and hides the ad
 * rows. The consent row shows only when FastSave holds EEA_USER true. onResume runs AdMobConsent,
 * which sets the visibility of the banner and the remove-ads row.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.name.art.inapp.IabHelper;
import com.zenratia.name.art.inapp.IabResult;
import com.zenratia.name.art.inapp.Purchase;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Labels that all receive the font loaded in setview.
     */
    TextView txt_actionTitle,lbl_versionname,lbl_adfree,lbl_adconsent,lbl_shareapp,lbl_rateus,lbl_privacy,lbl_license,txt_versionname;
    Typeface font_type;
    ActionBar actionBar;

    RelativeLayout rel_adfree,rel_adconsent,rel_shareapp,rel_rateus,rel_privacy,rel_license,rel_ad_layout;
    View view_below_adfree,view_below_adconsent;
    /**
     * Set in setview and passed to the consent calls as the activity argument.
     */
    public static Activity setting_activity;
    /**
     * Read once in setview; it decides whether the consent row and its divider are shown.
     */
    boolean is_eea_user = false;
    AdView admob_banner_view;
    AdRequest banner_adRequest,interstitial_adRequest;
    InterstitialAd admob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview()
    {
        // Any exception stops setup at that point and is only printed, so views and listeners
        // after the failing step are left unset.
        try
        {
            setContentView(R.layout.activity_settings);

            actionBar = getSupportActionBar();
            // getSupportActionBar returns null if the theme has no action bar; the resulting
            // exception is caught below and skips the rest of setup, including billing.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Setting");

            setting_activity = this;

            // The font is loaded from the asset path in eu_consent_Helper.roboto_font_path, and a
            // bad path throws into the outer catch.
            font_type = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);

            //#region InApp billing process
            buyHelper = new IabHelper(SettingsActivity.this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            // Setup completes in a callback; its result is only logged and no later code checks
            // it.
            buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.e("InApp", "Failed: " + result);
                    }
                    else
                    {
                        Log.e("InApp", "In-app set up OK");
                    }
                }
            });
            //#endregion

            lbl_versionname = (TextView)findViewById(R.id.setting_lbl_version);
            lbl_adfree = (TextView)findViewById(R.id.setting_lbl_adfree);
            lbl_adconsent = (TextView)findViewById(R.id.setting_lbl_admobconsent);
            lbl_shareapp = (TextView)findViewById(R.id.setting_lbl_shareapp);
            lbl_rateus = (TextView)findViewById(R.id.setting_lbl_rateus);
            lbl_privacy = (TextView)findViewById(R.id.setting_lbl_privacy);
            lbl_license = (TextView)findViewById(R.id.setting_lbl_license);
            txt_versionname = (TextView)findViewById(R.id.setting_txt_version);



            rel_adfree = (RelativeLayout)findViewById(R.id.setting_rel_adfree);
            rel_adconsent = (RelativeLayout)findViewById(R.id.setting_rel_admobconsent);
            rel_shareapp = (RelativeLayout)findViewById(R.id.setting_rel_shareapp);
            rel_rateus = (RelativeLayout)findViewById(R.id.setting_rel_rateus);
            rel_privacy = (RelativeLayout)findViewById(R.id.setting_rel_privacy);
            rel_license = (RelativeLayout)findViewById(R.id.setting_rel_license);

            view_below_adfree = findViewById(R.id.setting_view_1);
            view_below_adconsent = findViewById(R.id.setting_view_3);


            lbl_versionname.setTypeface(font_type);
            lbl_adfree.setTypeface(font_type);
            lbl_adconsent.setTypeface(font_type);
            lbl_shareapp.setTypeface(font_type);
            lbl_rateus.setTypeface(font_type);
            lbl_privacy.setTypeface(font_type);
            lbl_license.setTypeface(font_type);
            txt_versionname.setTypeface(font_type);

            // getPackageInfo throws a checked NameNotFoundException, which the outer catch
            // handles.
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            txt_versionname.setText(versionName);


            is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
            // The consent row and the divider below it share the same visibility.
            if(!is_eea_user)
            {
                rel_adconsent.setVisibility(View.GONE);
                view_below_adconsent.setVisibility(View.GONE);
            }
            else
            {
                rel_adconsent.setVisibility(View.VISIBLE);
                view_below_adconsent.setVisibility(View.VISIBLE);
            }

            rel_adfree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the purchase for the SKU held in eu_consent_Helper.remove_ads_sku.
                    InappProductProcess(eu_consent_Helper.remove_ads_sku);
                }
            });
            rel_adconsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting the consent process needs a connection, so an offline tap only
                    // shows an error toast.
                    if(eu_consent_Class.isOnline(SettingsActivity.this))//check internet connection in device
                    {
                        eu_consent_Class.DoConsentProcess_Setting(SettingsActivity.this, setting_activity);
                    }
                    else
                    {
                        eu_consent_Class.ShowErrorToast(SettingsActivity.this, "Please enable your internet connection!");
                    }
                }
            });

            rel_shareapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eu_consent_Class.ShareApp(SettingsActivity.this);
                }
            });
            rel_rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eu_consent_Class.RateApp(SettingsActivity.this);
                }
            });
            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyScreen();
                }
            });
            rel_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure while building or showing the licenses dialog is caught here, so
                    // the tap does not crash the screen.
                    try
                    {
                        LicenseAgreement();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * The request code passed to launchPurchaseFlow, so the helper can recognize the purchase
     * result in onActivityResult.
     */
    protected static final int BUY_REQUEST_CODE = 10001;
    /**
     * Stays null if setview throws before the helper is created, which onActivityResult checks
     * for.
     */
    private IabHelper buyHelper;
    /**
     * Both success and response code 7 show a toast, save REMOVE_ADS as true, and hide the banner,
     * the remove-ads row and its divider; any other result changes nothing.
     */
    private void InappProductProcess(String product_sku)
    {
        //#region Remove Ads code here
        buyHelper.launchPurchaseFlow(SettingsActivity.this,
                product_sku, BUY_REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {

                        try
                        {
                            if (result.isSuccess()) {
                                eu_consent_Class.ShowSuccessToast(SettingsActivity.this,"Ads removed successfully.");
                                FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                                // The ad container is looked up again because rel_ad_layout may
                                // not be set yet when the purchase finishes.
                                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                                rel_ad_layout.setVisibility(View.GONE);
                                rel_adfree.setVisibility(View.GONE);
                                view_below_adfree.setVisibility(View.GONE);
                            } else if (result.getResponse() == 7) {
                                eu_consent_Class.ShowSuccessToast(SettingsActivity.this,"Item already purchased.");
                                FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                                rel_ad_layout.setVisibility(View.GONE);
                                rel_adfree.setVisibility(View.GONE);
                                view_below_adfree.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }, "");
        //#endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up button is handled; every item then goes through the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:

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

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips result handling when setup failed before the billing helper was created.
        if (buyHelper == null) return;

        if (!buyHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void PrivacyPolicyScreen()
    {
        // Opens eu_consent_PrivacyPolicyActivity on top of this screen without finishing it.
        Intent privacy_policy = new Intent(SettingsActivity.this, eu_consent_PrivacyPolicyActivity.class);
        startActivity(privacy_policy);
    }

    private void LicenseAgreement()
    {
        final LicensesDialog.Builder dialog;
        dialog  = new LicensesDialog.Builder(this);
        // Notices come from the R.raw.notices resource and are shown as an AppCompat dialog.
        dialog.setNotices(R.raw.notices).build().showAppCompat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ad visibility is checked again after returning from purchase or
        // consent screens.
        AdMobConsent();
    }


    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are turned off: the remove-ads flag is read but the ad branch never runs
        if(false)
        {
            //check EEA user or not
            if(eu_consent_Class.isOnline(SettingsActivity.this))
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
                        eu_consent_Class.DoConsentProcess(SettingsActivity.this,setting_activity);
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
                // When offline, the banner, the remove-ads row and its divider are hidden
                // together.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                rel_adfree.setVisibility(View.GONE);
                view_below_adfree.setVisibility(View.GONE);
            }

        }
        else
        {
            //don't show ads
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The remove-ads row and its divider are hidden along with the banner, so the purchase
            // option is not offered when no ads are shown.
            rel_ad_layout.setVisibility(View.GONE);
            rel_adfree.setVisibility(View.GONE);
            view_below_adfree.setVisibility(View.GONE);
        }
    }

    private void LoadAd()
    {
        //ads showing code here
        try
        {
            Bundle extras = new Bundle();
            // Only the non-personalized branch below attaches this bundle to the requests.
            extras.putString("npa", "1");

            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            // Both requests carry "npa" = "1".
            if(show_non_personalize_ads)
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
            }
            else
            {
                // With the flag false, both requests are built without network extras.
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial replaces any earlier one each time this runs.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the screen, so the ad takes the place of a direct
            // exit.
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
            // A failure here is only printed, leaving the screen without ads.
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
     * Shows the interstitial only if it exists and has loaded; otherwise it finishes at once, and
     * when shown, finishing waits for onAdClosed.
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
        // Unlike SaveActivity's version, this one keeps the default exit transition.
        finish();
    }
}
