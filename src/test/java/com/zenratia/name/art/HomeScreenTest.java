/*
 * Tests the home screen under Robolectric: starting an artwork from a picked colour, a background
 * picture or a cropped gallery photo, the permission gate, settings and the exit question. setUp
 * clears the static state that tests share, and startMain grants exactly the named permissions
 * before building MainActivity. Each start path ends in editorBackground, which builds
 * EditActivity from the intent the home screen sent and returns the paint view's background.
 * Results of the list, gallery and cropper are fed back by hand through receiveResult, replaying
 * what each finished screen set.
 */
package com.zenratia.name.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.SeekBar;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.mikelau.croperino.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Home screen: start an artwork from a colour, a background or a gallery photo; settings; exit (My work: MyWorkTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * Raw permission names; startMain grants a chosen subset, so a test can leave one out.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Statics survive between tests in the same process, so the start option, edit bitmap and
        // colour are reset before each test.
        MainActivity.select_option = 0;
        AppHelper.editbitmap = null;
        AppHelper.selected_color = 0;
    }

    private MainActivity startMain(String... granted) {
        // Only the listed permissions are granted; refusedPermissionStartsNothing leaves out WRITE
        // to force the permission screen.
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog tapStart(MainActivity main) {
        main.findViewById(R.id.start).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the editor from the intent the app started, focuses it and returns the drawing's background. */
    private Drawable editorBackground(Intent intent) {
        // The intent must target the editor before it is used to build one.
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        // Focus is given as part of building, as the editor expects before it shows its
        // background.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        return edit.findViewById(R.id.image).getBackground();
    }

    /**
     * Passes when the summed absolute difference of red, green and blue is under 30; for example
     * 0x00FF00 against 0x05F008 gives 5 + 15 + 8 = 28 and passes.
     */
    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), d < 30);
    }

    @Test
    public void colourStartsEditorOnThatColour() {
        MainActivity main = startMain(CAMERA, READ, WRITE);
        tapStart(main).findViewById(R.id.color_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(0x12);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(0x34);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(0x56);
        picker.findViewById(R.id.color_picker_ok).performClick();

        // The colour path uses a plain start, not a start for result.
        Drawable bg = editorBackground(shadowOf(main).getNextStartedActivity());
        // A chosen colour arrives as a ColorDrawable, unlike the picture paths, which give a
        // BitmapDrawable.
        assertTrue(bg instanceof ColorDrawable);
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ((ColorDrawable) bg).getColor());
    }

    @Test
    public void backgroundPictureStartsEditorOnThatPicture() throws Exception {
        MainActivity main = startMain(CAMERA, READ, WRITE);
        tapStart(main).findViewById(R.id.background).performClick();
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, list.requestCode);
        // The first visit leaves the list with back, so its result is a cancel with no data.
        Activity left = Robolectric.buildActivity(Background_list_Activity.class, list.intent).setup().get();
        left.onBackPressed();
        // Clearing first means the null check below sees only what receiveResult starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(list.intent, shadowOf(left).getResultCode(), null);
        // A cancelled list must start no editor.
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity chooser = Robolectric.buildActivity(Background_list_Activity.class, list.intent).setup().get();
        GridView grid = chooser.findViewById(R.id.backgrond_grid);
        // More than six cells and a square first cell show that the grid is filled and laid out.
        assertTrue(grid.getChildCount() > 6);
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        // getView builds a fresh view for position 2, the third picture, which the test pairs with
        // bg_3.jpg.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.background_list_item).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(main).receiveResult(list.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        Drawable bg = editorBackground(shadowOf(main).getNextStartedActivity());
        Bitmap shown = ((BitmapDrawable) bg).getBitmap();
        // The editor shows the chosen picture as a square.
        assertEquals(shown.getWidth(), shown.getHeight());
        Bitmap picked = BitmapFactory.decodeStream(app.getAssets().open("background/bg_3.jpg"));
        Bitmap first = BitmapFactory.decodeStream(app.getAssets().open("background/bg_1.jpg"));
        int pickedColour = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
        // Item 1's centre colour differs from the picked one, so the check below fails if the
        // first picture were used instead.
        assertNotEquals(first.getPixel(first.getWidth() / 2, first.getHeight() / 2), pickedColour);
        // The editor's centre pixel must be close to the picked asset's centre, allowing for
        // scaling.
        assertNear(pickedColour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void galleryPhotoStartsEditorOnItCroppedSquare() throws Exception {
        // 400x200: red and blue 100 px side bands around a green 200 px centre square.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Red is left only for x below 100; the loop paints 100 to 299 green and 300 to 399 blue.
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, x < 300 ? Color.GREEN : Color.BLUE);
            }
        }
        // PNG is lossless, so the bands keep exact colours until the crop.
        File file = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = startMain(CAMERA, READ, WRITE);
        tapStart(main).findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // This stands in for the gallery returning the file, after which the home screen must
        // start CropImage with request code 3.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
        // The cropper sets RESULT_OK already during create, so no further lifecycle steps are
        // needed.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Bitmap shown = ((BitmapDrawable) editorBackground(shadowOf(main).getNextStartedActivity())).getBitmap();
        int side = shown.getWidth();
        // The result is square, so one side length serves for all the checks.
        assertEquals(side, shown.getHeight());
        // Only the green centre square remains, from edge to edge.
        assertNear(Color.GREEN, shown.getPixel(4, side / 2));
        // Points 4 px inside the left, right and top edges are all green, so neither side band
        // survived the crop.
        assertNear(Color.GREEN, shown.getPixel(side - 5, side / 2));
        assertNear(Color.GREEN, shown.getPixel(side / 2, 4));
    }

    @Test
    public void refusedPermissionStartsNothing() {
        // WRITE is left out, so tapping start must first launch the permission screen.
        MainActivity main = startMain(CAMERA, READ);
        main.findViewById(R.id.start).performClick();

        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        TedPermissionActivity asker = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Every asked permission is granted except WRITE, which is denied.
            answers[i] = WRITE.equals(asked[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // Cleared before answering so the null checks afterwards see only starts caused by the
        // answer.
        shadowOf(app).clearNextStartedActivities();
        // Request code 1 is passed as the request the permission screen made.
        asker.onRequestPermissionsResult(1, asked, answers);

        assertTrue(asker.isFinishing());
        // A denial must show no start dialog and start nothing from the home screen, for result or
        // not.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void settingsOpensSettings() {
        MainActivity main = startMain(CAMERA, READ, WRITE);
        main.findViewById(R.id.img_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Settings opens with a plain start of SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = startMain(CAMERA, READ, WRITE);
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // "No" closes the question and leaves the home screen running; "yes" on the second press
        // finishes it.
        ask.findViewById(R.id.quit_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.quit_yes).performClick();
        assertFalse(ask.isShowing());
        assertTrue(main.isFinishing());
    }
}
