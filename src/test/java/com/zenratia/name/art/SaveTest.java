/*
 * Tests the path from the editor's save button through the effects screen to the written JPEG and
 * the saved screen. setUp places a 300 x 300 solid ART bitmap in EditActivity.saved_bitmap as the
 * artwork, sets the screen width to 300 and resets the static saved path and filter index, so each
 * test starts the effects screen on known input. Writes land in the Name_Art folder of external
 * storage, and sharing is checked by decoding the content URI the send intent carries. The two
 * static helpers sharedPicture and forgetSharedRoots are also used by MyWorkTest.
 */
package com.zenratia.name.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import effects.IFHefeFilter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Save: the effects screen, its sixteen effects, the JPEG and the saved screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    /**
     * The artwork's solid colour, checked again in the saved JPEG.
     */
    private static final int ART = 0xff3366cc;
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Name_Art");

    @Before
    public void setUp() throws Exception {
        MainActivity.myRotation = AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), R.anim.viewpush);
        MainActivity.select_option = 1;
        AppHelper.selected_color = ART;
        // Matches the 300 px artwork; the JPEG and saved-screen checks expect width 300.
        AppHelper.screen_width = 300;
        Bitmap art = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        art.eraseColor(ART);
        EditActivity.saved_bitmap = art;
        Effect_Activity.savedPath = null;
        // Minus one means no filter has been picked yet; the effects test expects index 4 after a
        // tap.
        Utils.filterIndex = -1;
        forgetSharedRoots();
    }

    /** Taps share and reads back the JPEG that the chosen app would be given. */
    static Bitmap sharedPicture(Activity screen) throws Exception {
        // Share must open a chooser that wraps an ACTION_SEND of image/jpeg.
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The read grant flag must be set, or the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Decoding through the content resolver proves the URI resolves to a readable JPEG.
        return BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(stream));
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own external storage. */
    static void forgetSharedRoots() throws Exception {
        // The field is private and static, so it is reached by reflection and cleared so roots are
        // worked out again from this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Bitmap shown(Activity a, int id) {
        // Searches the whole decor view, so any ImageView in the activity can be read.
        return shown(a.getWindow().getDecorView(), id);
    }

    private static Bitmap shown(View v, int id) {
        // Fails with a ClassCastException if the view holds no BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Effect_Activity effects(Intent intent) {
        // Most tests pass a null intent, so the effects screen gets its picture from
        // EditActivity.saved_bitmap.
        return Robolectric.buildActivity(Effect_Activity.class, intent).setup().get();
    }

    @Test
    public void saveAfterPickingABrushOpensEffectsWithTheArtwork() {
        // Cleared so the bitmap checked below can only be the one the editor stores on save.
        EditActivity.saved_bitmap = null;
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class).setup();
        c.windowFocusChanged(true);
        EditActivity edit = c.get();
        edit.findViewById(R.id.magic_brush).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(BrushSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Stands in for the picker returning brush 2 under the extra key the app defines.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PaintBrushApp.EXTRA_BRUSH_ID, 2));
        // Cleared so the next started activity checked is the one started by save.
        shadowOf(edit).clearNextStartedActivities();

        edit.findViewById(R.id.save_image).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(Effect_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        Bitmap art = EditActivity.saved_bitmap;
        int side = edit.findViewById(R.id.paintview_layout).getWidth();
        assertTrue(side > 0);
        // The stored artwork is as wide as the paint layout, and its centre keeps the background
        // colour.
        assertEquals(side, art.getWidth());
        assertEquals(ART, art.getPixel(side / 2, side / 2));

        // The effects screen must show that same Bitmap instance, not a copy.
        assertSame(art, shown(effects(next), R.id.edit_image));
    }

    @Test
    public void effectsStripNamesSixteenFiltersAndTapsApplyThem() {
        // Runs AsyncTask work on the calling thread, so thumbnails are ready once the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Effect_Activity fx = effects(null);
        Bitmap art = EditActivity.saved_bitmap;
        fx.findViewById(R.id.btn_effects).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout strip = fx.findViewById(R.id.filterlist);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < strip.getChildCount(); k++) {
            names.add(((TextView) strip.getChildAt(k).findViewById(R.id.tvEffectName)).getText().toString());
        }
        // Seventeen rows: Original followed by the sixteen effects in this order.
        assertEquals(Arrays.asList("Original", "1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson",
                "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia",
                "Walden", "Xp roll"), names);
        // Thumbnails are 120 px wide.
        assertEquals(120, shown(strip.getChildAt(0), R.id.ivThumb).getWidth());
        // A second tap of the effects button must not add rows; the count stays 17.
        fx.findViewById(R.id.btn_effects).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, strip.getChildCount());

        ImageView image = fx.findViewById(R.id.edit_image);
        // The image is emptied first, so the check after the tap proves the tap set it again.
        image.setImageDrawable(null);
        strip.getChildAt(5).findViewById(R.id.llThumb).performClick();
        // Row 5 is Hefe but the index is 4, one less than the row, because filter_List leaves out
        // Original.
        assertEquals(4, Utils.filterIndex);
        assertTrue(fx.filter_List.get(Utils.filterIndex) instanceof IFHefeFilter);
        // The test expects the displayed bitmap to be the very artwork instance after a filter
        // tap.
        assertSame(art, shown(fx, R.id.edit_image));

        image.setImageDrawable(null);
        // Tapping Original's thumbnail shows the artwork again.
        strip.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        assertSame(art, shown(fx, R.id.edit_image));
    }

    @Test
    public void doneYesWritesJpegAndTheSavedScreenSharesGoesHomeAndOpensFolder() throws Exception {
        Effect_Activity fx = effects(null);
        fx.findViewById(R.id.btn_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.done_yes).performClick();

        File[] saved = folder.listFiles();
        // Exactly one file is written, ending in .jpg, and savedPath points to it.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(saved[0].getAbsolutePath(), new File(Effect_Activity.savedPath).getAbsolutePath());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, jpeg.getWidth());
        int px = jpeg.getPixel(150, 150);
        // Red and blue stay within 8 of ART, allowing for JPEG loss.
        assertTrue(Math.abs(Color.blue(px) - Color.blue(ART)) < 8 && Math.abs(Color.red(px) - Color.red(ART)) < 8);
        assertEquals("Saved to your folder", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Success finishes the effects screen and starts SaveActivity.
        assertTrue(fx.isFinishing());
        Intent next = shadowOf(fx).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        assertEquals(300, shown(save, R.id.img).getWidth());
        // The saved screen shows and shares the 300 px picture.
        assertEquals(300, sharedPicture(save).getWidth());
        save.findViewById(R.id.home).performClick();
        assertTrue(save.isFinishing());

        // A second SaveActivity from the same intent checks the folder button, since the first one
        // has already finished.
        SaveActivity again = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        again.findViewById(R.id.folder).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void doneNoClosesWithoutWriting() {
        Effect_Activity fx = effects(null);
        fx.findViewById(R.id.btn_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(fx.isFinishing());
        // "No" finishes the screen without creating the folder or starting anything.
        assertFalse(folder.exists());
        assertNull(shadowOf(fx).getNextStartedActivity());
    }

    @Test
    public void saveTakesTheOneFreeNameAndReplacesNoEarlierPhoto() throws Exception {
        assertTrue(folder.mkdirs());
        // Photo-1 to Photo-9999 already exist, so 9999 files are taken.
        for (int n = 1; n < 10000; n++) {
            assertTrue(new File(folder, "Photo-" + n + ".jpg").createNewFile());
        }
        effects(null).findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done_yes).performClick();
        // The save must take Photo-0, the only free name, and the count of 10000 shows no earlier
        // file was replaced.
        assertEquals(new File(folder, "Photo-0.jpg").getPath(), Effect_Activity.savedPath);
        assertEquals(10000, folder.list().length);
    }

    @Test
    public void shareWithTheSavedFileGoneSendsNothing() {
        // The path names a file that was never written.
        Effect_Activity.savedPath = new File(folder, "Photo-1.jpg").getPath();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        save.findViewById(R.id.share).performClick();
        // With the file gone, share starts nothing.
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void failedWriteShowsAToastAndKeepsTheScreen() throws Exception {
        assertTrue(folder.createNewFile()); // Name_Art is a file, so no folder can be made
        Effect_Activity fx = effects(null);
        fx.findViewById(R.id.btn_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done_yes).performClick();
        // The failure shows a toast and closes the dialog but leaves the effects screen open with
        // nothing started.
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(fx.isFinishing());
        assertNull(shadowOf(fx).getNextStartedActivity());
    }
}
