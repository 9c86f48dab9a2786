/*
 * Drives the drawing editor under Robolectric with native graphics and checks pixels of the
 * rendered picture after strokes, brush changes, clearing, background changes and the quit dialog.
 * Each test starts from startEditor, which sets the static state the home screen sets, builds
 * EditActivity through its lifecycle and gives it window focus. Strokes come from drag, which
 * dispatches synthetic touch events to the paint view. Results of other screens come back through
 * answer, which replays the finished activity's result code and intent into the editor. Checks
 * read column x=160, where a stroked row shows the brush colour and an untouched row shows the
 * background.
 */
package com.zenratia.name.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.mikelau.croperino.CropImage;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * BG is the starting background colour, PEN the colour the default brush (id 0) is expected to
     * paint, and MARKER the colour expected from brush id 2.
     */
    private static final int BG = 0xFFFFEECC, PEN = 0xFF4488CC, MARKER = 0xFFE53935;
    /**
     * Kept so focus() can send window focus again after a dialog or another activity has taken it.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity edit;

    @Before
    public void startEditor() {
        // What the home screen does before opening the editor with a colour.
        MainActivity.myRotation = AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), R.anim.viewpush);
        // With option 1 the editor takes its background from AppHelper.selected_color, which the
        // BG checks in the tests rely on.
        MainActivity.select_option = 1;
        AppHelper.selected_color = BG;
        // setup() runs create, start and resume, so the views exist before any touch is sent.
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        edit = controller.get();
        // Drawing is checked only after the window has focus and posted work has run; tests repeat
        // this after every background change.
        focus();
    }

    @Test
    public void dragPaintsStrokeInBrushColourOverBackground() {
        // A stroke at y=100 runs from x=40 to x=280, so (160, 100) lies on it while (160, 250) is
        // far below and keeps the background.
        drag(100);
        Bitmap b = picture();
        assertEquals(PEN, b.getPixel(160, 100));
        assertEquals(BG, b.getPixel(160, 250));
    }

    @Test
    public void pickedBrushPaintsNextStrokeAndBackInPickerKeepsIt() {
        // The first stroke, at y=60, uses the default brush, which is why openPicker is first
        // called expecting brush 0.
        drag(60);
        Activity picker = openPicker(0);
        ListView list = picker.findViewById(R.id.brush_list);
        // Tapping row 2 must finish the picker with RESULT_OK and brushId 2; answer then hands
        // that to the editor before the y=100 stroke.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("brushId", -1));
        answer(pickerRequest, picker);
        drag(100);

        // The editor now sends brushId 2 as the current brush, proving it kept the choice.
        picker = openPicker(2);
        // Back cancels the picker; the y=200 stroke still painting MARKER shows a cancelled result
        // leaves the brush unchanged.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        answer(pickerRequest, picker);
        drag(200);

        Bitmap b = picture();
        // The y=60 stroke stays PEN, so a brush change does not recolour strokes already drawn.
        assertEquals(PEN, b.getPixel(160, 60));
        assertEquals(MARKER, b.getPixel(160, 100));
        assertEquals(MARKER, b.getPixel(160, 200));
    }

    @Test
    public void clearRemovesStrokesAndKeepsBackground() {
        drag(100);
        edit.findViewById(R.id.clear_paint).performClick();
        // The stroke row now shows the background colour, so clear removes strokes but not the
        // background.
        assertEquals(BG, picture().getPixel(160, 100));
    }

    @Test
    public void colourFromPickerBecomesBackgroundUnderStrokes() {
        drag(100);
        openBackgroundDialog(R.id.color_picker);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(200);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(30);
        picker.findViewById(R.id.color_picker_ok).performClick();
        assertFalse(picker.isShowing());
        // Focus comes back after the dialog closes, which the redraw checks depend on.
        focus();
        Bitmap b = picture();
        // Row 250 was never stroked, so it shows the new background, while row 100 still shows the
        // pen stroke on top.
        assertEquals(Color.rgb(10, 200, 30), b.getPixel(160, 250));
        assertEquals(PEN, b.getPixel(160, 100));
    }

    @Test
    public void pictureFromListBecomesBackgroundUnderStrokes() {
        drag(100);
        Dialog dialog = openBackgroundDialog(R.id.background);
        // Picking the background list closes the dialog and starts the list for result with
        // request code 4.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(4, next.requestCode);
        Activity list = Robolectric.buildActivity(Background_list_Activity.class, next.intent).setup().get();
        idle();
        ImageView first = list.findViewById(R.id.background_list_item);
        // The expected picture is the first item scaled to 320 x 320 without filtering, so the
        // comparison assumes the drawing area is that size and that the editor scales the same way
        // for exact pixel equality.
        Bitmap chosen = Bitmap.createScaledBitmap(((BitmapDrawable) first.getDrawable()).getBitmap(), 320, 320, false);
        first.performClick();
        assertTrue(list.isFinishing());
        answer(next, list);
        focus();
        Bitmap b = picture();
        // Two sample points, one in the middle and one near a corner, guard against a background
        // that only partly matches.
        assertEquals(chosen.getPixel(160, 250), b.getPixel(160, 250));
        assertEquals(chosen.getPixel(30, 30), b.getPixel(30, 30));
        assertEquals(PEN, b.getPixel(160, 100));
    }

    @Test
    public void galleryPhotoIsCroppedIntoBackgroundUnderStrokes() throws Exception {
        drag(100);
        // A single solid colour means any crop gives the same colour, and the JPEG loss is
        // absorbed by near().
        File photo = new File(edit.getFilesDir(), "photo.jpg");
        Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(0, 120, 240));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        openBackgroundDialog(R.id.gallery);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // This stands in for the gallery replying with the file's URI, after which the editor must
        // start CropImage with request code 3.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // Only create() is run because CropImage already sets its result then, as HomeScreenTest
        // checks.
        answer(crop, Robolectric.buildActivity(CropImage.class, crop.intent).create().get());
        focus();
        int px = picture().getPixel(160, 250);
        // The hex of the actual pixel is the failure message, so a mismatch shows which colour
        // appeared.
        assertTrue(Integer.toHexString(px), near(px, Color.rgb(0, 120, 240)));
        assertEquals(PEN, picture().getPixel(160, 100));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // The first back press opens a question; "no" closes it and leaves the editor running.
        edit.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.quit_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        // The second round answers "yes", which must both close the question and finish the
        // editor.
        ask.findViewById(R.id.quit_yes).performClick();
        assertFalse(ask.isShowing());
        assertTrue(edit.isFinishing());
    }

    /**
     * Set by openPicker so answer can reply to the very intent the editor started.
     */
    private ShadowActivity.IntentForResult pickerRequest;

    /**
     * Opens the brush picker from the editor and checks the request: request code 5, brushId equal
     * to currentBrush and brushType 0. Idling lets the picker fill its list before a row is
     * tapped.
     */
    private Activity openPicker(int currentBrush) {
        edit.findViewById(R.id.magic_brush).performClick();
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(BrushSelectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5, next.requestCode);
        assertEquals(currentBrush, next.intent.getIntExtra("brushId", -1));
        assertEquals(0, next.intent.getIntExtra("brushType", -1));
        pickerRequest = next;
        Activity picker = Robolectric.buildActivity(BrushSelectActivity.class, next.intent).setup().get();
        idle();
        return picker;
    }

    /**
     * Taps change_background, checks the dialog is showing and taps the given choice in it;
     * returns the dialog so callers can check whether it closed.
     */
    private Dialog openBackgroundDialog(int choice) {
        edit.findViewById(R.id.change_background).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    /** Hands what the finished activity set back to the editor, as the system does. */
    private void answer(ShadowActivity.IntentForResult request, Activity finished) {
        // Only the result code and result intent set by the finished activity are passed on, as
        // the system does.
        ShadowActivity s = shadowOf(finished);
        shadowOf(edit).receiveResult(request.intent, s.getResultCode(), s.getResultIntent());
    }

    /**
     * Down at x=40, moves at 100, 160 and 220, and up at 280, all at the same y, so a straight
     * horizontal stroke covers x=160.
     */
    private void drag(float y) {
        View paint = edit.findViewById(R.id.image);
        touch(paint, MotionEvent.ACTION_DOWN, 40, y);
        for (int x = 100; x <= 220; x += 60) touch(paint, MotionEvent.ACTION_MOVE, x, y);
        touch(paint, MotionEvent.ACTION_UP, 280, y);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private Bitmap picture() {
        idle();
        // The whole paint layout is captured, so the bitmap holds the background and the strokes
        // together.
        return EditActivity.getBitmapFromView(edit.findViewById(R.id.paintview_layout));
    }

    private void focus() {
        idle();
        controller.windowFocusChanged(true);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted redraws finish before pixels
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when each channel differs by less than 8; for example 0x0078F0 against 0x0377EE differs
     * by 3, 1 and 2 and passes.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
                && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }
}
