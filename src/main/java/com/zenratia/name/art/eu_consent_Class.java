/*
 * Collects static helpers used by the screens: a network check, toasts, sharing and rating the
 * app, the ad-consent question and a quit dialog. The share and rate helpers build the store
 * address from the app's package name. The consent answer is written to FastSave under two keys.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Small shared actions: network check, toasts, share, rate, ad-consent question and exit dialog.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowErrorToast(Context context, String message) {
        // Both toast helpers show the message the same way.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static String storePage(Context context) {
        // Built from the package name, so it follows whatever id the app is installed under.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void ShareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.consent_share_text, storePage(context)));
        // The chooser lets the user pick any app that accepts plain text.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.consent_share_with)));
    }

    public static void RateApp(Context context) {
        try {
            // The market scheme opens the store app; if no app handles it, the web store page is
            // opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(context))));
        }
    }

    public static void DoConsentProcess(Context context, Activity activity) {
        // The context argument is not used; the dialog needs the activity.
        AskConsent(activity);
    }

    public static void DoConsentProcess_Setting(Context context, Activity activity) {
        // Same question as DoConsentProcess, so answering here replaces the earlier answer.
        AskConsent(activity);
    }

    /**
     * Asks whether ads may be personalised and stores the answer. Leaving the dialog without an
     * answer stores nothing, so the question comes again next time.
     */
    private static void AskConsent(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_ads_title)
                .setMessage(R.string.consent_ads_question)
                .setPositiveButton(R.string.consent_ads_personalised, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Personalised ads means the non-personalised flag is false.
                        SaveConsent(false);
                    }
                })
                .setNegativeButton(R.string.consent_ads_non_personalised, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(true);
                    }
                })
                .show();
    }

    private static void SaveConsent(boolean non_personalized) {
        // The first key records that a choice exists; the second holds the choice.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalized);
    }

    /**
     * Asks whether to leave: yes closes the dialog and finishes the activity, no only closes it.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setContentView(R.layout.quit_dialog);
        ImageView quit_yes = (ImageView) dialog.findViewById(R.id.quit_yes);
        ImageView quit_no = (ImageView) dialog.findViewById(R.id.quit_no);
        quit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first so it does not outlive the activity.
                activity.finish();
            }
        });
        quit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
