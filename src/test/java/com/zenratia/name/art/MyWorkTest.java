/*
 * Tests the My work screens: the grid of pictures saved in the Name_Art folder of external
 * storage, and the single-picture screen with share, delete and back. setUp resets static state,
 * clears FileProvider's cached roots and grants storage permissions, since each test gets fresh
 * external storage. saveTwo writes a red and a blue JPEG; openGrid reaches the grid from the home
 * screen, and openRed taps the red picture's cell and builds the screen that tap starts.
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
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My work: the grid of saved pictures, and one picture's share and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        // The adapter's static field persists across tests in the same process, so it is cleared
        // before each one.
        FolderAdapter.photo = null;
        // FileProvider would otherwise keep roots from an earlier test's storage and fail to
        // resolve this test's files.
        SaveTest.forgetSharedRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The folder is only named here; noFolderGivesAnEmptyGrid relies on it not existing yet.
        dir = new File(Environment.getExternalStorageDirectory(), "Name_Art");
    }

    private void saveTwo() throws Exception {
        dir.mkdirs();
        save("red.jpg", Color.RED);
        save("blue.jpg", Color.BLUE);
    }

    /**
     * Writes a 40 x 40 solid-colour JPEG into the folder; quality 100 keeps the colour close to
     * the original.
     */
    private void save(String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** From the home screen, My work. */
    private FolderActivity openGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_work).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FolderActivity.class, next).setup().get();
    }

    /**
     * Builds a fresh cell view from the adapter for the given position rather than reading a
     * laid-out child.
     */
    private ImageView cell(FolderActivity folder, int position) {
        GridView grid = folder.findViewById(R.id.PhoneImageGrid);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.thumbImage);
    }

    private static int centre(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean isRed(int c) {
        // Thresholds allow for JPEG shifts while still rejecting blue.jpg, whose red is low and
        // blue high.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    /** Taps the cell of red.jpg and opens the screen the app starts for it. */
    private Deletefile openRed() throws Exception {
        saveTwo();
        FolderActivity folder = openGrid();
        GridView grid = folder.findViewById(R.id.PhoneImageGrid);
        // The grid order is not fixed by the test, so item 0's text decides whether red.jpg sits
        // at position 0 or 1.
        int red = grid.getAdapter().getItem(0).toString().endsWith("red.jpg") ? 0 : 1;
        cell(folder, red).performClick();
        // Tapping a cell finishes the grid as it opens the single-picture screen.
        assertTrue(folder.isFinishing());
        Intent next = shadowOf(folder).getNextStartedActivity();
        assertEquals(Deletefile.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Deletefile.class, next).setup().get();
    }

    @Test
    public void gridShowsBothSavedPictures() throws Exception {
        saveTwo();
        FolderActivity folder = openGrid();
        GridView grid = folder.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        int first = centre(cell(folder, 0));
        int second = centre(cell(folder, 1));
        // Exactly one of the two centres is red, so both pictures are shown and they are
        // different.
        assertTrue(isRed(first) != isRed(second));
    }

    @Test
    public void tapOpensThatPictureAlone() throws Exception {
        Deletefile one = openRed();
        // The picture extra holds the absolute path of red.jpg.
        assertEquals(new File(dir, "red.jpg").getAbsolutePath(), one.getIntent().getStringExtra("picture"));
        assertTrue(isRed(centre(one.findViewById(R.id.imgdelete))));
    }

    @Test
    public void shareSendsThePictureAsJpeg() throws Exception {
        // The shared JPEG must decode as red, so the tapped picture is the one sent.
        assertTrue(isRed(SaveTest.sharedPicture(openRed()).getPixel(20, 20)));
    }

    @Test
    public void deleteAsksThenRemovesOnlyOnYes() throws Exception {
        Deletefile one = openRed();
        File red = new File(dir, "red.jpg");

        one.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // "No" closes the question, keeps the file and keeps the screen open.
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(red.exists());
        assertFalse(one.isFinishing());

        one.findViewById(R.id.delete).performClick();
        ask = ShadowDialog.getLatestDialog();
        // "Yes" deletes only red.jpg, leaves blue.jpg and finishes the screen.
        ask.findViewById(R.id.delete_yes).performClick();
        assertFalse(ask.isShowing());
        assertFalse(red.exists());
        assertTrue(new File(dir, "blue.jpg").exists());
        assertTrue(one.isFinishing());
    }

    @Test
    public void backReturnsToTheGrid() throws Exception {
        Deletefile one = openRed();
        one.onBackPressed();
        // Back starts the grid again and finishes this screen.
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(one.isFinishing());
    }

    @Test
    public void noFolderGivesAnEmptyGrid() {
        assertFalse(dir.exists());
        FolderActivity folder = openGrid();
        GridView grid = folder.findViewById(R.id.PhoneImageGrid);
        // With no folder the grid is empty, and the screen stays open instead of failing.
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(folder.isFinishing());
    }
}
