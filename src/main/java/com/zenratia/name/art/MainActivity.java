/*
 * The app's home screen, with three image buttons. Start and my_work each first ask for camera and
 * storage permissions. Start then opens a dialog offering a color picker, a gallery pick with
 * cropping, or a background list, while my_work opens FolderActivity, and settings opens
 * SettingsActivity. Each start path ends in EditActivity. Before it opens, the static
 * select_option records which path was taken, and AppHelper statics carry the chosen color, the
 * cropped bitmap and the screen width. Results from the gallery, the crop and the background list
 * come back through onActivityResult, keyed by request code.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoFileUtil;
import com.zenratia.name.art.colorpicker.ColorPickerDialog;
import com.zenratia.name.art.firebase.EveningReceiver;
import com.zenratia.name.art.firebase.MorningReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.myexitviewlibrary.MyExitView;

public class MainActivity extends Activity {

    ImageView start, my_work, img_setting;
    /**
     * Screen width in pixels, set in onCreate; it is both the target size in getResizedBitmap and
     * the side of the square bitmap handed to the editor.
     */
    int width;
    File mFileTemp;
    Activity home_activity = null;
    RelativeLayout rel_ad_layout,rel_static_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    /**
     * Source mode for the editor: 1 after a color pick, 2 after a cropped image, 3 after a
     * background choice; static, so it can be read without a reference to this activity.
     */
    public static int select_option = 1;
    /**
     * A single animation instance, loaded in onCreate and replayed on every button tap, including
     * taps inside the start dialog.
     */
    public static Animation myRotation;

    File newDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            home_activity=this;
            MyExitView.init(this);


            FastSave.getInstance().getBoolean("REMOVE_ADS");
            // Daily reminders are switched off regardless of the stored setting.
            if (false) {
                MorningTask();
                EveningTask();
            }

            start = (ImageView) findViewById(R.id.start);
            my_work = (ImageView) findViewById(R.id.my_work);

            myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            // Shared through AppHelper so other screens can size their content to the same width
            // without measuring the display again.
            AppHelper.screen_width = width;
            int height = size.y;
            File sdcard = Environment.getExternalStorageDirectory();
            // The crop folder sits directly under the external storage root and is created on
            // first run if it is absent.
            String path = sdcard.getAbsolutePath() + File.separator + "Name_Art_Crop";
            File cropDir = new File(path);
            if (!cropDir.exists()) {
                cropDir.mkdirs();
            }
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(cropDir, "cropimage.jpg");
            }
            mFileTemp = new File(cropDir, "cropimage.jpg");
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start.startAnimation(myRotation);
                    // The start dialog is built only inside onPermissionGranted; if any of the
                    // three permissions is refused, the denied callback below is empty and the tap
                    // has no further effect.
                    TedPermission.with(MainActivity.this)
                            .setPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // A new dialog is built on each tap, so its listeners always
                                    // capture the dialog instance that is currently shown.
                                    final Dialog dialog = new Dialog(MainActivity.this, R.style.TransparentBackground);
                                    dialog.setContentView(R.layout.start_dilog);
                                    ImageView color = (ImageView) dialog.findViewById(R.id.color_picker);
                                    ImageView background = (ImageView) dialog.findViewById(R.id.background);
                                    ImageView gallery = (ImageView) dialog.findViewById(R.id.gallery);
                                    ImageView back = (ImageView) dialog.findViewById(R.id.back);

                                    color.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                color.startAnimation(myRotation);
                                                // The picker opens at opaque red.
                                                // Choosing a color closes the start dialog, stores
                                                // the color in AppHelper and opens EditActivity in
                                                // mode 1.
                                                ColorPickerDialog cpDialog = new ColorPickerDialog(MainActivity.this, Color.RED,
                                                        new ColorPickerDialog.OnColorSelectedListener() {
                                                            public void onColorSelected(int color) {
                                                                dialog.dismiss();
                                                                select_option = 1;
                                                                AppHelper.selected_color = color;
                                                                Intent in = new Intent(MainActivity.this, EditActivity.class);
                                                                startActivity(in);
                                                            }
                                                        });

                                                cpDialog.show();
                                            } catch (Exception e) {
                                                e.toString();

                                            }
                                        }
                                    });

                                    gallery.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gallery.startAnimation(myRotation);
                                            // The picked image returns to onActivityResult, where
                                            // the gallery case copies it into the crop temp file
                                            // and starts cropping; the dialog closes right after
                                            // the pick is launched.
                                            Croperino.prepareGallery(MainActivity.this);
                                            dialog.dismiss();
                                        }
                                    });

                                    background.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            background.startAnimation(myRotation);

                                            // The mode is set before the list opens, and case 4
                                            // sets it again once the list returns.
                                            select_option = 3;
                                            Intent rti = new Intent(MainActivity.this, Background_list_Activity.class);
                                            // Request code 4 sends the list's result to case 4 of
                                            // onActivityResult, which decides whether the editor
                                            // opens.
                                            startActivityForResult(rti, 4);
                                            dialog.dismiss();
                                        }
                                    });

                                    back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();


                                        }
                                    });

                                    dialog.show();

                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {


                                }
                            })
                            .check();

                }
            });

            my_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    my_work.startAnimation(myRotation);
                    TedPermission.with(MainActivity.this)
                            .setPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // My-work browsing sits behind the same permission set as
                                    // creating, because FolderActivity needs storage access.
                                    Intent in = new Intent(MainActivity.this, FolderActivity.class);
                                    MainActivity.this.startActivity(in);

                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {


                                }
                            })
                            .check();


                }
            });

            img_setting=(ImageView)findViewById(R.id.img_setting);
            img_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_setting.startAnimation(myRotation);
                    Intent in = new Intent(MainActivity.this, SettingsActivity.class);
                    MainActivity.this.startActivity(in);


                }
            });





        } catch (Exception e) {
            e.toString();
        }

    }

    private int currentBackgroundColor = 0xffffffff;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code: 1 and 2 lead into cropping, 3 receives the crop, and 4
        // is the background list started from the start dialog.
        switch (requestCode) {

            case 1:
                // camera capture
                if (resultCode == RESULT_OK) {
                    // After a camera result, the captured temp file goes straight to the cropper;
                    // nothing else is prepared first.
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), MainActivity.this, true, 1, 1, 0, 0);
                }
                break;
            case 2:
                // gallery pick
                if (resultCode == RESULT_OK) {
                    // The gallery result is first copied into the cropper's temp file, so cropping
                    // reads the same file path as after a camera capture.
                    CroperinoFileUtil.newGalleryFile(data, MainActivity.this);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), MainActivity.this, true, 1, 1, 0, 0);
                }
                break;
            case 3:
                // cropped image
                if (resultCode == RESULT_OK) {
                    select_option = 2;
                    Uri image = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String str_image = String.valueOf(image);

                    if (str_image.contains("file://")) {

                        str_image = str_image.replace("file://", "");
                    }
                    Bitmap bmp = getResizedBitmap(str_image);
                    // The resized image keeps its aspect ratio, so it is stretched here to a
                    // width-by-width square; for example, 1080x810 becomes 1080x1080.
                    AppHelper.editbitmap = Bitmap.createScaledBitmap(bmp, width, width, false);
                    Intent in = new Intent(MainActivity.this, EditActivity.class);
                    startActivity(in);
                }
                break;

            case 4:
                // The list closed with back gives RESULT_CANCELED, and then no editor opens.
                if (resultCode != RESULT_CANCELED) {
                    // Any result other than RESULT_CANCELED counts as a choice, so the editor
                    // opens in background mode.
                    select_option = 3;
                    Intent in = new Intent(MainActivity.this, EditActivity.class);
                    startActivity(in);
                }
                break;
        }
    }

    //--Image Resize---------//

    private Bitmap getResizedBitmap(String path_name) {

        // Decodes the file at a reduced size and scales it to fit inside a width-by-width square,
        // keeping its aspect ratio, and returns null if any step throws.
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new FileInputStream(path_name);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, with no pixel memory, so a sample
            // size can be chosen before the full decode.
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, dbo);
            inputStream.close();
            int rotatedWidth, rotatedHeight;

            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
            // The first stream has been read and closed, so the full decode needs a new stream
            // from the same path.
            inputStream = new FileInputStream(path_name);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Integer division, for example width 1080 and a 4000x3000 photo, gives max(3, 2) = 3;
            // BitmapFactory rounds that down to 2, so it decodes 2000x1500. An image smaller than
            // width gives 0, which decodes at full size.
            int ratio =
                    Math.max(rotatedWidth / width, rotatedHeight / width);
            bmOptions.inSampleSize = ratio;
            Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, bmOptions);
            inputStream.close();
            Matrix m = new Matrix();
            // A CENTER fit uses the smaller of the two scale factors on both axes; 2000x1500 into
            // 1080x1080 scales by min(0.54, 0.72) = 0.54, giving 1080x810.
            m.setRectToRect(new RectF(0, 0, decoded.getWidth(),
                            decoded.getHeight()),
                    new RectF(0, 0, width, width), Matrix.ScaleToFit.CENTER);
            float[] mValues = new float[9];
            m.getValues(mValues);
            bitmap = Bitmap.createScaledBitmap(
                    decoded,
                    (int) (decoded.getWidth() * mValues[Matrix.MSCALE_X]),
                    (int) (decoded.getHeight() * mValues[Matrix.MSCALE_Y]),
                    true);

        } catch (Exception e) {
        }

        // Stays null when opening, decoding or scaling fails, because the catch leaves it unset.
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the ad setup on every resume means the ad layouts are hidden again after
        // returning from any other screen.
        AdMobConsent();
    }

    private void AdMobConsent(){

        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads are always hidden, whatever the stored setting says.
        if (true){

            // Both the banner container and the static ad container are hidden, so the layout
            // gives their space back to the rest of the screen.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

            rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);

        }else {

            if (eu_consent_Class.isOnline(this)){

                Boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (eea_user){
                    Boolean not_show_consent = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (not_show_consent){
                        LoadAd();
                    }else {
                        eu_consent_Class.DoConsentProcess(this,home_activity);
                    }
                }else {
                    LoadAd();
                }

            }else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);

                rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
                rel_static_ad_layout.setVisibility(View.GONE);

            }
        }
    }

    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // npa=1 is the AdMob extra for non-personalized ads; it is attached only when the
            // stored SHOW_NON_PERSONALIZE_ADS flag is true.
            extras.putString("npa", "1");
            if ((FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // The exit dialog is always used, whatever the stored setting says.
        if (true){
            // Back presses go to the exit dialog instead of the default finish, with this activity
            // passed in for it to work on.
            eu_consent_Class.ExitDialog(this,home_activity);
        }else {
            if (!eu_consent_Class.isOnline(this)) {
                eu_consent_Class.ExitDialog(this,home_activity);
            } else {
                MyExitView.OpenExitScreen();
            }
        }
    }


    public void MorningTask() {

        // Builds 10:00:00.000 today; if that time has already passed, it moves to tomorrow. At
        // 11:30 the first alarm is tomorrow at 10:00, and it then repeats every day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(c)) {
            c.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, MorningReceiver.class);
        // The evening alarm uses the same request code 10000, but it targets a different receiver
        // class, so the two pending intents are distinct and do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void EveningTask() {
        Calendar c = Calendar.getInstance();
        // Same scheduling as MorningTask, at 18:00. At 19:00 the first alarm moves to tomorrow at
        // 18:00.
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(c)) {
            c.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }



}
