/*
 * Robolectric tests with native graphics that drive EditActivity's text and sticker panels by
 * clicking views, then check the sticker layer by drawing its children to bitmaps and reading
 * pixels. Touches are sent as synthetic MotionEvents to the layer, so every coordinate is in the
 * layer's pixels. After each click or swipe the main looper is idled, so posted work runs before
 * the asserts. The before-method sets static fields on MainActivity and AppHelper before building
 * the activity.
 */
package com.zenratia.name.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private EditActivity edit;
    /**
     * The view that new stickers are added to. Its child count is the number of stickers on the
     * picture.
     */
    private ViewGroup layer;

    @Before
    public void startEditor() {
        MainActivity.myRotation = AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), R.anim.viewpush);
        // Static fields, so they are set before the activity is built in order to take effect from
        // its creation onward.
        MainActivity.select_option = 1;
        AppHelper.selected_color = Color.WHITE;
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        layer = edit.findViewById(R.id.sticker_layout);
        idle();
    }

    @Test
    public void textPanelMakesStickerOfTypedTextInChosenFontAndColour() {
        click(R.id.apply_text_font);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.text_layout).getVisibility());
        click(R.id.font);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.font_relative).getVisibility());
        GridView grid = edit.findViewById(R.id.font_list);
        assertEquals(3, grid.getAdapter().getCount());
        // Idled so the grid lays out its item views before getChildAt reads them.
        idle();
        TextView font = grid.getChildAt(1).findViewById(R.id.font);
        font.performClick();
        EditText text = edit.findViewById(R.id.text);
        // assertSame requires the very same Typeface object, not just an equal-looking one.
        assertSame(font.getTypeface(), text.getTypeface());
        click(R.id.font);
        assertEquals(View.GONE, edit.findViewById(R.id.font_relative).getVisibility());

        click(R.id.font_color);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(200);
        picker.findViewById(R.id.color_picker_ok).performClick();
        // The sliders were set to red 0, green 0 and blue 200, so the chosen colour is opaque
        // Color.rgb(0, 0, 200).
        int blue = Color.rgb(0, 0, 200);
        assertEquals(blue, text.getCurrentTextColor());

        text.setText("Hello");
        idle();
        click(R.id.done);
        assertEquals(View.GONE, edit.findViewById(R.id.text_layout).getVisibility());
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof StickerView);
        Bitmap shown = draw(layer.getChildAt(0));
        // Counts only pixels exactly equal to the chosen blue. Blended edge pixels do not match,
        // so more than 20 exact matches shows the text itself was drawn in that colour.
        int coloured = 0;
        for (int y = 0; y < shown.getHeight(); y++)
            for (int x = 0; x < shown.getWidth(); x++)
                if (shown.getPixel(x, y) == blue) coloured++;
        assertTrue("text pixels: " + coloured, coloured > 20);
    }

    @Test
    public void doneOnEmptyTextAddsNoSticker() {
        click(R.id.apply_text_font);
        click(R.id.done);
        assertEquals("No text found...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, layer.getChildCount());
        assertEquals(View.GONE, edit.findViewById(R.id.text_layout).getVisibility());
    }

    @Test
    public void eachCategoryLoadsItsPicturesAndATapAddsOne() {
        int[] categories = {R.id.smilies_stickers, R.id.cute_stickers, R.id.music_stickers,
                R.id.relationship_stickers, R.id.sports_stickers};
        // Expected item counts, in the same order as the categories above.
        int[] counts = {28, 27, 24, 30, 22};
        for (int c = 0; c < categories.length; c++) {
            click(R.id.stickers);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.sticker_category).getVisibility());
            click(categories[c]);
            // The first child of stickers_list is the row that holds every item of the open
            // category.
            ViewGroup row = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.stickers_list)).getChildAt(0);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.stickers_list).getVisibility());
            assertEquals(counts[c], row.getChildCount());
            Bitmap last = null;
            for (int i = 0; i < row.getChildCount(); i++) {
                last = picture(row.getChildAt(i));
                assertNotNull("category " + c + " item " + i, last);
            }
            row.getChildAt(row.getChildCount() - 1).performClick();
            // Stickers are never removed between categories, so after category c the layer holds c
            // + 1 of them.
            assertEquals(c + 1, layer.getChildCount());
            idle();
            // A new sticker's picture appears 1:1 with its top-left at (96, 96) in the layer.
            assertPictureAt(layer.getChildAt(c), last, 96, 96);
        }
    }

    @Test
    public void stickerIsDraggedScaledAndDeleted() {
        // The smiley is 128 px wide, so it starts at 96..224. The first swipe moves it by -40,
        // giving 56..184 with its centre at 120.
        Bitmap smiley = addSmiley(0);
        View sticker = layer.getChildAt(0);
        Rect before = box(sticker);
        swipe(160, 160, 120, 120);
        Rect moved = box(sticker);
        assertPictureAt(sticker, smiley, 56, 56);
        // box covers the frame and controls as well, so only its shift of 40 up and left is
        // compared, with 1 px of slack.
        assertEquals(before.left - 40, moved.left, 1);
        assertEquals(before.bottom - 40, moved.bottom, 1);

        // Size control at the bottom-right corner (184,184); centre (120,120): 64 -> 96 is x1.5.
        swipe(184, 184, 216, 216);
        Rect scaled = box(sticker);
        // A 1.5x scale turns the 128 px picture into 192 px, so the drawn bounds grow by 64 in
        // each direction.
        assertEquals(moved.width() + 64, scaled.width(), 2);
        assertEquals(moved.height() + 64, scaled.height(), 2);

        swipe(56, 56, 56, 56); // the old corner is now inside the picture
        assertEquals(1, layer.getChildCount());
        // After scaling, the picture's top-left is 120 - 96 = 24, where the Delete control now
        // sits.
        swipe(24, 24, 24, 24); // Delete control at the new top-left corner
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void touchingAnotherStickerPutsItInEdit() {
        addSmiley(0);
        View first = layer.getChildAt(0);
        swipe(160, 160, 60, 160); // picture now spans x -4..124, y 96..224
        addSmiley(1);
        View second = layer.getChildAt(1);
        // The sticker added last is the one in edit, and the first one leaves edit.
        assertTrue(inEdit(second, 224));
        assertFalse(inEdit(first, 124));

        // x = 40 lies only inside the first picture (-4..124), not the second (96..224), so the
        // tap selects the first.
        swipe(40, 160, 40, 160);
        assertTrue(inEdit(first, 124));
        assertFalse(inEdit(second, 224));
    }

    // In edit, the Size control is drawn centred on the picture's bottom-right corner.
    private static boolean inEdit(View sticker, int right) {
        // right is the picture's right edge. The half of the Size control drawn beyond that edge
        // pushes the bounds more than 10 px past it.
        return box(sticker).right > right + 10;
    }

    private Bitmap addSmiley(int index) {
        click(R.id.stickers);
        click(R.id.smilies_stickers);
        ViewGroup row = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.stickers_list)).getChildAt(0);
        row.getChildAt(index).performClick();
        idle();
        // Returns the item's bitmap, so callers can compare it with what the sticker draws.
        return picture(row.getChildAt(index));
    }

    private static Bitmap picture(View item) {
        // An item may be the ImageView itself or a layout holding one with id sticker_list_item.
        ImageView image = item instanceof ImageView ? (ImageView) item : item.findViewById(R.id.sticker_list_item);
        BitmapDrawable d = (BitmapDrawable) image.getDrawable();
        // Gives null when no drawable was loaded, which the category test reports as a failure.
        return d == null ? null : d.getBitmap();
    }

    // The picture's middle (away from the frame and controls) drawn 1:1 with its top-left at (left, top).
    private static void assertPictureAt(View sticker, Bitmap picture, int left, int top) {
        Bitmap shown = draw(sticker);
        // Skips a 30 px margin and samples every third pixel. If the picture is 60 px or smaller,
        // nothing is checked.
        for (int y = 30; y < picture.getHeight() - 30; y += 3)
            for (int x = 30; x < picture.getWidth() - 30; x += 3)
                assertEquals(x + "," + y, picture.getPixel(x, y), shown.getPixel(left + x, top + y));
    }

    private void swipe(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // A move at the midpoint makes the view see two drag steps. For example, 160 to 120 passes
        // through 140.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. Only the action and the position matter
        // to the layer.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        layer.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Bitmap draw(View v) {
        // createBitmap throws when the width or height is 0, so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // Bounds of the clearly drawn pixels.
    private static Rect box(View v) {
        Bitmap b = draw(v);
        // Starts inverted, with left at the bitmap width and right at -1, so any hit narrows it.
        // If no pixel passes, the inverted rect is returned as is.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) > 128)
                    r.set(Math.min(r.left, x), Math.min(r.top, y), Math.max(r.right, x), Math.max(r.bottom, y));
        return r;
    }

    private void click(int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // idle runs every task on the main looper that is due now, including work posted by clicks
        // and touches.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
