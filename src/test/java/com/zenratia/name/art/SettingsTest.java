/*
 * Robolectric tests that drive SettingsActivity by clicking its rows and checking what each click
 * starts, shows or finishes. Most row tests read the intent that the shadow activity recorded as
 * started next, then compare its action, data or target class. The licence test searches the shown
 * dialog's view tree for a WebView and reads the HTML last loaded into it. The reminder test calls
 * the two broadcast receivers directly and inspects the notifications they post. setUp puts an
 * animation into the static MainActivity.myRotation before each test builds any activity.
 */
package com.zenratia.name.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratia.name.art.firebase.EveningReceiver;
import com.zenratia.name.art.firebase.MorningReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Settings: version, share, rate, privacy policy, licences; consent and reminders. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String PKG = "com.zenratia.name.art";
    /**
     * Shared by the share test, which expects it inside the sent text, and the rate fallback,
     * which expects it as the viewed URI.
     */
    private static final String WEB_PAGE = "https://play.google.com/store/apps/details?id=" + PKG;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static field on MainActivity rather than state of one activity, so it is set here
        // before any activity in the test is created.
        MainActivity.myRotation = AnimationUtils.loadAnimation(app, R.anim.viewpush);
    }

    private static SettingsActivity settings() {
        // Robolectric's setup() takes the activity through create, start and resume, so its views
        // exist and its click listeners are wired.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static Intent click(SettingsActivity s, int row) {
        s.findViewById(row).performClick();
        // getNextStartedActivity takes the oldest recorded start off the queue, or gives null if
        // there is none. Two clicks on the same activity therefore return their intents in turn.
        return shadowOf(s).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first WebView found in tree order, or null when the
     * subtree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(k));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void settingsFromHomeShowsVersionAndHidesAdRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the home screen sent, so it starts exactly as it would when opened
        // from home.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertEquals("1.0", ((TextView) s.findViewById(R.id.setting_txt_version)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.setting_rel_adfree).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.setting_rel_admobconsent).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting_rel_shareapp).getVisibility());
    }

    @Test
    public void shareRowSendsTheStoreLink() {
        Intent chooser = click(settings(), R.id.setting_rel_shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent inside its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(WEB_PAGE));
    }

    @Test
    public void rateRowOpensTheStoreOrElseTheWebPage() {
        SettingsActivity s = settings();
        Intent market = click(s, R.id.setting_rel_rateus);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PKG), market.getData());

        // No store app: only a browser answers, so the market intent is refused.
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), starting an intent that no registered activity resolves
        // throws. Registering a browser only for this web intent leaves the market intent
        // unresolved, so the second click has to fall back.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The resolve entry is keyed on this intent, so the fallback resolves only if it also uses
        // ACTION_VIEW with the same web URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Intent fallback = click(s, R.id.setting_rel_rateus);
        assertEquals(Intent.ACTION_VIEW, fallback.getAction());
        assertEquals(Uri.parse(WEB_PAGE), fallback.getData());
    }

    @Test
    public void privacyRowOpensThePolicyText() {
        Intent open = click(settings(), R.id.setting_rel_privacy);
        assertEquals(eu_consent_PrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());
        eu_consent_PrivacyPolicyActivity policy =
                Robolectric.buildActivity(eu_consent_PrivacyPolicyActivity.class, open).setup().get();
        String text = ((TextView) policy.findViewById(R.id.consent_privacy_text)).getText().toString();
        assertTrue(text.contains("Name_Art"));
        // A menu item with android.R.id.home stands for the action bar's Up button.
        policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void licenceRowShowsTheNotices() {
        SettingsActivity s = settings();
        s.findViewById(R.id.setting_rel_license).performClick();
        // getLatestDialog gives the dialog shown most recently, which here is the one the licence
        // row opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        WebView page = findWebView(dialog.getWindow().getDecorView());
        // Reads the HTML passed to loadDataWithBaseURL. If no WebView was found, page is null and
        // this line throws.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("GPUImage for Android"));
        assertTrue(html.contains("LicensesDialog"));
        assertTrue(html.contains("Android Support Library"));
    }

    @Test
    public void upAndBackCloseSettings() {
        SettingsActivity up = settings();
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());

        SettingsActivity back = settings();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void eachReminderPostsANotificationOpeningHome() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        BroadcastReceiver[] receivers = {new MorningReceiver(), new EveningReceiver()};
        String[] titles = {"Good morning!", "Good evening!"};
        for (int k = 0; k < receivers.length; k++) {
            // Clears the previous receiver's notification, so the count of one belongs to the
            // receiver being tested.
            nm.cancelAll();
            // An empty intent is passed, so each receiver has to post its notification without
            // relying on any extras.
            receivers[k].onReceive(app, new Intent());
            assertEquals(1, shadow.getAllNotifications().size());
            Notification n = shadow.getAllNotifications().get(0);
            assertEquals(titles[k], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // The shadow of the notification's content PendingIntent keeps the intent it wraps,
            // which should open MainActivity.
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        }
    }
}
