/*
 * Runs the editing screen where the user builds a square picture: freehand painting on a
 * PaintView, a background that is a picked color, a cropped gallery photo or a picture from a
 * list, and text or asset stickers stacked over it as StickerViews. onCreate sizes the canvas and
 * sticker layer to the screen width and wires each toolbar button, and several buttons wire
 * further listeners only when they are first pressed. Background choices are written to
 * MainActivity.select_option and AppHelper fields and are re-applied in onWindowFocusChanged. The
 * IsBrush and IsBack flags decide where BackScreen goes: the brush picker, closing the screen, or
 * the effects screen with the snapshot in saved_bitmap. Ad loading is present but gated off.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoFileUtil;
import com.zenratia.name.art.colorpicker.ColorPickerDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditActivity extends Activity {

    /**
     * Drawing surface that receives brush strokes and shows the chosen background;
     * onActivityResult and onWindowFocusChanged both replace its background.
     */
    private PaintView mPaintView;
    /**
     * paintview_layout is the area captured on save, and sticker_layout is the layer each new
     * StickerView is added to at full size. Both are made width by width squares in onCreate.
     * font_relative is assigned only when the text tool opens, and rel_ad_layout only in
     * AdMobConsent.
     */
    RelativeLayout paintview_layout, font_relative, sticker_layout, rel_ad_layout;

    /**
     * width holds the screen width in pixels and sets the side of the square canvas and the target
     * size of cropped photos. selected_color records the last background color applied to the
     * paint view.
     */
    int width, selected_color;

    private int currentBackgroundColor = 0xffffffff;
    Bitmap editBitmap;

    ImageView text, save_image, change_background, stickers, clear_paint, magic_brush;
    ImageView select_smily_sticker, select_cute_sticker, select_music_sticker, select_relationship_sticker, select_sports_sticker;
    /**
     * Static, and assigned only when the text tool is first opened. Until then it is null, so
     * textIntoBitmap can only run after that.
     */
    public static EditText enter_text;
    FontAdapter fonte_adapter;
    /**
     * Static reference to the running instance, refreshed on every onResume so code outside this
     * class can reach it.
     */
    public static Activity activity;

    LinearLayout main_function_layout;

    LinearLayout stickers_category;

    /**
     * Static so the composed picture stays reachable after this activity finishes and the effects
     * screen opens. It is replaced on every save.
     */
    public static Bitmap saved_bitmap;
    StickerAdapter sticker_adapter;
    /**
     * After any category button is pressed, exactly one of these is true and the rest are false.
     * The list's item click reads them to choose which array the clicked position indexes.
     */
    boolean is_smily = false, is_cute = false, is_music = false, is_relationship = false, is_sports = false;
    /**
     * One array per sticker category, rebuilt from assets each time its category button is
     * pressed. An entry stays null if its asset failed to load.
     */
    Bitmap smilies_sticker_list[],cute_sticker_list[],music_sticker_list[],relationship_sticker_list[],sports_sticker_list[];

    /**
     * Stickers in the order they were added. onTop moves a sticker to the end of this list, and
     * onDeleteClick removes it.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker currently in edit mode. setCurrentEdit keeps at most one sticker in that state.
     */
    private StickerView mCurrentView;

    private HorizontalView listView;

    //For Brush
    private static final int REQUEST_BRUSH_SELECT = 5;
    /**
     * Index into the array returned by Brushes.get. It starts at the first brush and changes only
     * through setBrush after a valid pick.
     */
    private int mCurrentBrushId = 0;
    /**
     * Mirrors the last color passed to setColor, which is each brush's default color when that
     * brush is applied.
     */
    private int mDrawingColor = 0xff4488cc;
    Brush brush;

    /**
     * Read by BackScreen, where IsBrush is checked before IsBack. Each caller sets them before
     * navigating: the brush button sets IsBrush, confirming quit sets IsBack, and save clears
     * both.
     */
    boolean IsBack=false,IsBrush=false;

    /**
     * Ad objects created only in LoadAd, so they stay null while ads are gated off, and
     * ShowInterstitialAd then falls through to BackScreen.
     */
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and only turned into a string, so the screen stays
        // open with whatever listeners were registered before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.edit_activity);

            mPaintView = (PaintView) findViewById(R.id.image);
            paintview_layout = (RelativeLayout) findViewById(R.id.paintview_layout);

            //Button Types
            change_background = (ImageView) findViewById(R.id.change_background);
            text = (ImageView) findViewById(R.id.apply_text_font);
            stickers = (ImageView) findViewById(R.id.stickers);
            magic_brush = (ImageView) findViewById(R.id.magic_brush);

            final View text_layout = findViewById(R.id.text_layout);
            main_function_layout = (LinearLayout) findViewById(R.id.main_function_layout);
            stickers_category = (LinearLayout) findViewById(R.id.sticker_category);
            listView = (HorizontalView) findViewById(R.id.stickers_list);
            sticker_layout = (RelativeLayout) findViewById(R.id.sticker_layout);
            save_image = (ImageView) findViewById(R.id.save_image);
            clear_paint = (ImageView) findViewById(R.id.clear_paint);

            select_smily_sticker = (ImageView) findViewById(R.id.select_sticker_category_smily);
            select_cute_sticker = (ImageView) findViewById(R.id.select_sticker_category_cute);
            select_music_sticker = (ImageView) findViewById(R.id.select_sticker_category_music);
            select_relationship_sticker = (ImageView) findViewById(R.id.select_sticker_category_relationship);
            select_sports_sticker = (ImageView) findViewById(R.id.select_sticker_category_sports);

            //For Brush
            brush = Brushes.get(getApplicationContext())[mCurrentBrushId];
            // Drawing cache is enabled on the paint view itself. The save button snapshots the
            // surrounding paintview_layout.
            mPaintView.setDrawingCacheEnabled(true);
            mPaintView.setBrush(brush);
            // Starts drawing in the first brush's default color, the same step setBrush repeats
            // whenever a new brush is picked.
            setColor(brush.defaultColor);

            // The display size in pixels gives the screen width. For example, a 1080 pixel wide
            // screen yields a 1080 by 1080 canvas.
            Display display = getWindowManager().getDefaultDisplay();
            Point screen_size = new Point();
            display.getSize(screen_size);
            width = screen_size.x;

            // The layout params object is changed in place and no requestLayout is made, so this
            // relies on running before the first layout pass. The width is also shared through
            // AppHelper.screen_width.
            final ViewGroup.LayoutParams params = paintview_layout.getLayoutParams();
            params.height = width;
            params.width = width;
            AppHelper.screen_width=width;

            // The sticker layer gets the same square size, so stickers line up with the paint
            // surface beneath them.
            ViewGroup.LayoutParams params1 = sticker_layout.getLayoutParams();
            params1.height = width;
            params1.width = width;

            mViews = new ArrayList<>();

            // Opens a small dialog with three background sources: color, gallery and picture list.
            // Each source ends up changing the paint view background.
            change_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change_background.startAnimation(MainActivity.myRotation);
                    // Every tool button first hides the sticker category bar, the sticker list and
                    // the five category highlight markers, so only one panel shows at a time.
                    stickers_category.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    stickers_category.setVisibility(View.INVISIBLE);
                    select_smily_sticker.setVisibility(View.INVISIBLE);
                    select_cute_sticker.setVisibility(View.INVISIBLE);
                    select_music_sticker.setVisibility(View.INVISIBLE);
                    select_relationship_sticker.setVisibility(View.INVISIBLE);
                    select_sports_sticker.setVisibility(View.INVISIBLE);

                    // A new dialog is built on each click, with its own listeners bound to the
                    // views in that dialog instance.
                    final Dialog dialog = new Dialog(EditActivity.this, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.start_dilog);
                    final ImageView color = dialog.findViewById(R.id.color_picker);
                    final ImageView gallery = dialog.findViewById(R.id.gallery);
                    final ImageView background = dialog.findViewById(R.id.background);

                    color.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            color.startAnimation(MainActivity.myRotation);
                            // On selection, select_option 1 and AppHelper.selected_color are
                            // recorded so onWindowFocusChanged keeps re-applying the same color.
                            // The color is then set both as the view background and as the paint
                            // view's drawing background color.
                            new ColorPickerDialog(EditActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int color) {
                                    MainActivity.select_option = 1;
                                    AppHelper.selected_color = color;
                                    dialog.dismiss();
                                    changeBackgroundColor(color);
                                    mPaintView.setDrawingBgColor(AppHelper.selected_color);
                                }
                            }).show();
                            // The choice dialog closes as soon as the color picker opens, and the
                            // picker's callback works on its own without the dialog.
                            dialog.dismiss();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gallery.startAnimation(MainActivity.myRotation);
                            // Starts picking from the gallery through Croperino. The result comes
                            // back to onActivityResult, which crops it and then sets it as the
                            // background.
                            Croperino.prepareGallery(EditActivity.this);
                            dialog.dismiss();
                        }
                    });

                    background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            background.startAnimation(MainActivity.myRotation);
                            Intent background_intent = new Intent(EditActivity.this, Background_list_Activity.class);
                            dialog.dismiss();
                            // Request code 4 sends the list's result to the matching case in
                            // onActivityResult.
                            startActivityForResult(background_intent, 4);
                        }
                    });
                    dialog.show();
                }
            });

            // Switches the bottom bar from the main tools to the text panel. Each press looks up
            // the panel views again and replaces their listeners, so repeated presses do not stack
            // handlers.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    text.startAnimation(MainActivity.myRotation);
                    stickers_category.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    stickers_category.setVisibility(View.INVISIBLE);
                    select_smily_sticker.setVisibility(View.INVISIBLE);
                    select_cute_sticker.setVisibility(View.INVISIBLE);
                    select_music_sticker.setVisibility(View.INVISIBLE);
                    select_relationship_sticker.setVisibility(View.INVISIBLE);
                    select_sports_sticker.setVisibility(View.INVISIBLE);
                    //Hide Function Layout
                    main_function_layout.setVisibility(View.GONE);
                    // text_layout is hidden again when done is pressed, whether or not any text
                    // was entered.
                    text_layout.setVisibility(View.VISIBLE);
                    // Assigns the static field that textIntoBitmap and the font color callback
                    // read.
                    enter_text = (EditText) findViewById(R.id.text);
                    final ImageView keyboard = (ImageView) findViewById(R.id.keyboard);
                    final ImageView font_list = (ImageView) findViewById(R.id.font);
                    final ImageView font_color = (ImageView) findViewById(R.id.font_color);
                    final ImageView done = (ImageView) findViewById(R.id.done);
                    font_relative = (RelativeLayout) findViewById(R.id.font_relative);
                    LinearLayout text_linear = (LinearLayout) findViewById(R.id.text_linear);

                    final GridView font_grid = (GridView) findViewById(R.id.font_list);

                    enter_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    // toggleSoftInput flips the keyboard, so a second press hides a keyboard the
                    // first press showed.
                    keyboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            keyboard.startAnimation(MainActivity.myRotation);
                            InputMethodManager imm = (InputMethodManager) EditActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    });

                    font_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            font_list.startAnimation(MainActivity.myRotation);
                            // Acts as a toggle. When the grid is hidden, the asset font list is
                            // read again and a fresh adapter is set on each open.
                            if (font_relative.getVisibility() == View.VISIBLE) {
                                font_relative.setVisibility(View.GONE);
                            } else {
                                String[] files = new String[37];
                                AssetManager assetManager = getAssets();
                                try {
                                    // Lists the names of the files in the fontlist asset folder
                                    // and passes them to FontAdapter.
                                    files = assetManager.list("fontlist");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                font_relative.setVisibility(View.VISIBLE);
                                fonte_adapter = new FontAdapter(EditActivity.this, files);
                                font_grid.setAdapter(fonte_adapter);
                            }
                        }
                    });

                    font_color.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            font_color.startAnimation(MainActivity.myRotation);
                            // The chosen color is stored in AppHelper.selected_color_font and
                            // applied to the EditText at once, so the text snapshot taken on done
                            // uses it.
                            new ColorPickerDialog(EditActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int color) {
                                    AppHelper.selected_color_font = color;
                                    enter_text.setTextColor(AppHelper.selected_color_font);
                                }
                            }).show();
                        }
                    });

                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            done.startAnimation(MainActivity.myRotation);
                            //Show Function Layout
                            main_function_layout.setVisibility(View.VISIBLE);
                            // Restores the main tool bar first, so it comes back on both the
                            // empty-text path and the success path.
                            final String enter_text_enter = enter_text.getText().toString();

                            // With empty input, no sticker is made. The field is cleared, the
                            // panel is hidden and a toast explains why.
                            if (enter_text_enter.equalsIgnoreCase("") || enter_text_enter == null) {
                                enter_text.setText("");
                                text_layout.setVisibility(View.GONE);
                                Toast.makeText(EditActivity.this, "No text found...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Turns the EditText, as currently rendered with its font and color,
                            // into an image and adds it as a new sticker. The field is then
                            // emptied for the next text.
                            Bitmap bitmap = textIntoBitmap();
                            addStickerView(bitmap);
                            enter_text.setText("");
                            text_layout.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Shows the category bar and hides the sticker list until a category is picked. The
            // category listeners and the list's item listener are registered here, so sticker
            // items only respond after this button has been pressed once.
            stickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stickers.startAnimation(MainActivity.myRotation);
                    // The list stays hidden until a category is chosen, because the adapter is set
                    // in the category handlers.
                    listView.setVisibility(View.INVISIBLE);
                    stickers_category.setVisibility(View.VISIBLE);
                    select_smily_sticker.setVisibility(View.INVISIBLE);
                    select_cute_sticker.setVisibility(View.INVISIBLE);
                    select_music_sticker.setVisibility(View.INVISIBLE);
                    select_relationship_sticker.setVisibility(View.INVISIBLE);
                    select_sports_sticker.setVisibility(View.INVISIBLE);

                    final ImageView smilies_sticker = findViewById(R.id.smilies_stickers);
                    final ImageView cute_sticker = findViewById(R.id.cute_stickers);
                    final ImageView music_stcker = findViewById(R.id.music_stickers);
                    final ImageView relationship_sticker = findViewById(R.id.relationship_stickers);
                    final ImageView sports_sticker = findViewById(R.id.sports_stickers);

                    // Each category handler follows the same steps: show the list and this
                    // category's marker, hide the category bar, set this category's flag alone,
                    // load its assets into a new array, and set a new adapter on the list.
                    smilies_sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            smilies_sticker.startAnimation(MainActivity.myRotation);
                            listView.setVisibility(View.VISIBLE);
                            select_smily_sticker.setVisibility(View.VISIBLE);
                            select_cute_sticker.setVisibility(View.INVISIBLE);
                            select_music_sticker.setVisibility(View.INVISIBLE);
                            select_relationship_sticker.setVisibility(View.INVISIBLE);
                            select_sports_sticker.setVisibility(View.INVISIBLE);
                            stickers_category.setVisibility(View.INVISIBLE);

                            // Only the smilies flag stays true, so the item click reads
                            // smilies_sticker_list.
                            is_smily = true;
                            is_cute = false;
                            is_music = false;
                            is_relationship = false;
                            is_sports = false;

                            // Loads 28 assets named with 1-based numbers, from smiley_1.png
                            // through smiley_28.png, so array index i holds file i+1.
                            smilies_sticker_list = new Bitmap[28];
                            for (int i=0; i<smilies_sticker_list.length; i++){
                                try {
                                    smilies_sticker_list[i] = getBitmapFromAssets("smilies_stickers/smiley_"+(i+1)+".png");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Both arguments are this activity, and a new adapter replaces
                            // whatever category was shown before.
                            sticker_adapter = new StickerAdapter(EditActivity.this,EditActivity.this,smilies_sticker_list);
                            listView.setAdapter(sticker_adapter);
                        }
                    });

                    cute_sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cute_sticker.startAnimation(MainActivity.myRotation);
                            listView.setVisibility(View.VISIBLE);
                            select_smily_sticker.setVisibility(View.INVISIBLE);
                            select_cute_sticker.setVisibility(View.VISIBLE);
                            select_music_sticker.setVisibility(View.INVISIBLE);
                            select_relationship_sticker.setVisibility(View.INVISIBLE);
                            select_sports_sticker.setVisibility(View.INVISIBLE);
                            stickers_category.setVisibility(View.INVISIBLE);

                            is_cute = true;
                            is_smily = false;
                            is_music = false;
                            is_relationship = false;
                            is_sports = false;

                            // 27 assets, Cute_1.png through Cute_27.png, with the capital C in the
                            // name as written.
                            cute_sticker_list = new Bitmap[27];
                            for (int i=0; i<cute_sticker_list.length; i++){
                                try {
                                    cute_sticker_list[i] = getBitmapFromAssets("cute_stickers/Cute_"+(i+1)+".png");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            sticker_adapter = new StickerAdapter(EditActivity.this,EditActivity.this,cute_sticker_list);
                            listView.setAdapter(sticker_adapter);
                        }
                    });

                    music_stcker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            music_stcker.startAnimation(MainActivity.myRotation);
                            listView.setVisibility(View.VISIBLE);
                            select_smily_sticker.setVisibility(View.INVISIBLE);
                            select_cute_sticker.setVisibility(View.INVISIBLE);
                            select_music_sticker.setVisibility(View.VISIBLE);
                            select_relationship_sticker.setVisibility(View.INVISIBLE);
                            select_sports_sticker.setVisibility(View.INVISIBLE);
                            stickers_category.setVisibility(View.INVISIBLE);

                            is_music = true;
                            is_cute = false;
                            is_smily = false;
                            is_relationship = false;
                            is_sports = false;

                            // 24 assets, music_1.png through music_24.png.
                            music_sticker_list = new Bitmap[24];
                            for (int i=0; i<music_sticker_list.length; i++){
                                try {
                                    music_sticker_list[i] = getBitmapFromAssets("music_stickers/music_"+(i+1)+".png");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            sticker_adapter = new StickerAdapter(EditActivity.this,EditActivity.this,music_sticker_list);
                            listView.setAdapter(sticker_adapter);
                        }
                    });

                    relationship_sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            relationship_sticker.startAnimation(MainActivity.myRotation);
                            listView.setVisibility(View.VISIBLE);
                            select_smily_sticker.setVisibility(View.INVISIBLE);
                            select_cute_sticker.setVisibility(View.INVISIBLE);
                            select_music_sticker.setVisibility(View.INVISIBLE);
                            select_relationship_sticker.setVisibility(View.VISIBLE);
                            select_sports_sticker.setVisibility(View.INVISIBLE);
                            stickers_category.setVisibility(View.INVISIBLE);

                            is_relationship = true;
                            is_cute = false;
                            is_smily = false;
                            is_music = false;
                            is_sports = false;

                            // 30 assets, relationship_1.png through relationship_30.png.
                            relationship_sticker_list = new Bitmap[30];
                            for (int i=0; i<relationship_sticker_list.length; i++){
                                try {
                                    relationship_sticker_list[i] = getBitmapFromAssets("relationship_stickers/relationship_"+(i+1)+".png");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            sticker_adapter = new StickerAdapter(EditActivity.this,EditActivity.this,relationship_sticker_list);
                            listView.setAdapter(sticker_adapter);
                        }
                    });

                    sports_sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sports_sticker.startAnimation(MainActivity.myRotation);
                            listView.setVisibility(View.VISIBLE);
                            select_smily_sticker.setVisibility(View.INVISIBLE);
                            select_cute_sticker.setVisibility(View.INVISIBLE);
                            select_music_sticker.setVisibility(View.INVISIBLE);
                            select_relationship_sticker.setVisibility(View.INVISIBLE);
                            select_sports_sticker.setVisibility(View.VISIBLE);
                            stickers_category.setVisibility(View.INVISIBLE);

                            is_sports = true;
                            is_cute = false;
                            is_smily = false;
                            is_music = false;
                            is_relationship = false;

                            // 22 assets, sports_1.png through sports_22.png.
                            sports_sticker_list = new Bitmap[22];
                            for (int i=0; i<sports_sticker_list.length; i++){
                                try {
                                    sports_sticker_list[i] = getBitmapFromAssets("sports_stickers/sports_"+(i+1)+".png");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            sticker_adapter = new StickerAdapter(EditActivity.this,EditActivity.this,sports_sticker_list);
                            listView.setAdapter(sticker_adapter);
                        }
                    });

                    // The clicked position indexes the array of the category whose flag is set.
                    // For example, with is_cute true, position 0 gives the bitmap loaded from
                    // Cute_1.png.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The checks are independent ifs, so if more than one flag were set,
                            // the last matching array would win. The category handlers keep
                            // exactly one flag set.
                            Bitmap sticker_list = null;
                            if (is_smily){
                                sticker_list = smilies_sticker_list[position];
                            }
                            if (is_cute) {
                                sticker_list = cute_sticker_list[position];
                            }
                            if (is_music){
                                sticker_list = music_sticker_list[position];
                            }
                            if (is_relationship){
                                sticker_list = relationship_sticker_list[position];
                            }
                            if (is_sports){
                                sticker_list = sports_sticker_list[position];
                            }
                            // Each click adds a new sticker, so clicking the same item twice
                            // stacks two copies.
                            addStickerView(sticker_list);
                        }
                    });
                }
            });

            // Opens the brush picker through BackScreen. The sticker panels are hidden first, as
            // the other tools do.
            magic_brush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    magic_brush.startAnimation(MainActivity.myRotation);

                    stickers_category.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    stickers_category.setVisibility(View.INVISIBLE);
                    select_smily_sticker.setVisibility(View.INVISIBLE);
                    select_cute_sticker.setVisibility(View.INVISIBLE);
                    select_music_sticker.setVisibility(View.INVISIBLE);
                    select_relationship_sticker.setVisibility(View.INVISIBLE);
                    select_sports_sticker.setVisibility(View.INVISIBLE);

                    // IsBrush ends up true, and BackScreen checks it before IsBack, so this press
                    // always goes to the brush picker.
                    IsBrush = false;
                    IsBrush = true;

                    // Interstitial ads are switched off; the stored flag is read but not used
                    FastSave.getInstance().getBoolean("REMOVE_ADS");
                    if (false){
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });

            // Captures the canvas with its stickers into saved_bitmap, then goes on to the effects
            // screen.
            save_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save_image.startAnimation(MainActivity.myRotation);
                    // Takes the active sticker out of edit mode before the capture, so the
                    // snapshot shows it as it looks outside editing.
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    // The first assignment copies the layout's drawing cache, and the next line
                    // replaces it, so the stored picture comes from getBitmapFromView.
                    paintview_layout.buildDrawingCache();
                    saved_bitmap = Bitmap.createBitmap(paintview_layout.getDrawingCache());
                    saved_bitmap = getBitmapFromView(paintview_layout);
                    // Clearing both flags keeps BackScreen from finishing or reopening the brush
                    // picker, so it opens the effects screen.
                    IsBrush=false;
                    IsBack=false;

                    // Interstitial ads are switched off; the stored flag is read but not used
                    FastSave.getInstance().getBoolean("REMOVE_ADS");
                    if (false){
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });
            // Clears what has been drawn on the paint view. Stickers live in sticker_layout and
            // are not removed.
            clear_paint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear_paint.startAnimation(MainActivity.myRotation);
                    mPaintView.clear();
                }
            });
        } catch (Exception e){
            // The exception is only converted to a string and discarded, so onCreate ends without
            // any report.
            e.toString();
        }
    }

    /**
     * Handles the results started from this screen: Croperino's camera, gallery and crop codes 1
     * to 3, the picture list as code 4, and the brush picker. Only the background cases also set
     * MainActivity.select_option, which onWindowFocusChanged reads.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Camera.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Sends the photo in Croperino's temporary file on to cropping, whose result
                    // arrives as case 3.
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);
                }
                break;
            // Image Gallery.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Copies the picked gallery image into Croperino's temporary file before
                    // cropping that file.
                    CroperinoFileUtil.newGalleryFile(intent, EditActivity.this);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);
                }
                break;
            // Crop Image.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    MainActivity.select_option = 2;
                    // select_option 2 makes onWindowFocusChanged keep re-applying this photo. The
                    // cropped file is first decoded at a reduced size to fit the canvas.
                    Bitmap cropped_bitmap = getResizedBitmap(Uri.fromFile(CroperinoFileUtil.getmFileTemp()).getPath());
                    // Stretches the fitted image to an exact width by width square. For example, a
                    // fitted 1080 by 810 image becomes 1080 by 1080. The result is stored in
                    // AppHelper.editbitmap for later re-use.
                    AppHelper.editbitmap = Bitmap.createScaledBitmap(cropped_bitmap, width, width, false);
                    Drawable drawable = new BitmapDrawable(getResources(),AppHelper.editbitmap);
                    mPaintView.setBackground(drawable);
                }
                break;
            // A picture chosen from the list becomes the background. The list closed with back
            // gives RESULT_CANCELED and leaves the background as it was.
            case 4:
                // Any result other than RESULT_CANCELED applies AppHelper.editbitmap.
                // select_option 3 then keeps it applied when focus returns.
                if (resultCode != Activity.RESULT_CANCELED) {
                    MainActivity.select_option = 3;
                    Drawable drawable = new BitmapDrawable(getResources(),AppHelper.editbitmap);
                    mPaintView.setBackground(drawable);
                }
                break;
            case REQUEST_BRUSH_SELECT:
                // A returned intent carries the picked brush id, with 0 as the default if the
                // extra is missing. With no intent, the current brush is applied again, which also
                // resets the drawing color to that brush's default.
                if (intent != null) {
                    setBrush(intent.getIntExtra(PaintBrushApp.EXTRA_BRUSH_ID, 0));
                } else {
                    setBrush(mCurrentBrushId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the file at the path in two passes, first for its size and then subsampled, and
     * scales the result to fit inside a width by width square while keeping its aspect ratio. Any
     * exception is caught silently and the method returns null.
     */
    private Bitmap getResizedBitmap(final String tempUri) {
        Bitmap image = null;
        try {
            InputStream is = new FileInputStream(tempUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated. The stream is then closed and opened again for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            is = new FileInputStream(tempUri);
            options = new BitmapFactory.Options();
            // The integer ratio of the larger side to the canvas width. BitmapFactory rounds this
            // down to a power of two and treats values below 1 as 1. For example, a 4000 by 3000
            // photo on a 1080 canvas gives max(3, 2) = 3, which decodes at factor 2 to 2000 by
            // 1500.
            options.inSampleSize = Math.max(originalWidth / width, originalHeight / width);
            Bitmap preview_bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

            Matrix m = new Matrix();
            // Maps the decoded bounds into the square with CENTER. Continuing the example, the
            // scale is min(1080/2000, 1080/1500) = 0.54, so the image becomes 1080 by 810.
            m.setRectToRect(new RectF(0, 0, preview_bitmap.getWidth(), preview_bitmap.getHeight()), new RectF(0, 0, width, width), Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            // The X and Y scale entries of the matrix are equal here because CENTER scales
            // uniformly.
            image = Bitmap.createScaledBitmap(preview_bitmap, (int) (preview_bitmap.getWidth() * values[Matrix.MSCALE_X]), (int) (preview_bitmap.getHeight() * values[Matrix.MSCALE_Y]), true);
        } catch (Exception e) {

        }
        // Null when decoding or scaling failed.
        return image;
    }

    /**
     * Stores the color and sets it as the view's background color. The color picker path also
     * passes it to setDrawingBgColor.
     */
    private void changeBackgroundColor(int color) {
        selected_color = color;
        mPaintView.setBackgroundColor(selected_color);
    }

    /**
     * Runs each time the window gains or loses focus, including when this screen returns from the
     * picker, crop and list activities. It re-applies the background selected by
     * MainActivity.select_option: 1 for the AppHelper color, and 2 or 3 for AppHelper.editbitmap.
     * Any other value leaves the background as it is.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The AppHelper color is copied into selected_color before use, so the field matches what
        // is on screen.
        if (MainActivity.select_option == 1) {
            selected_color = AppHelper.selected_color;
            mPaintView.setBackgroundColor(selected_color);
        } else if (MainActivity.select_option == 2) {
            // Cases 2 and 3 are handled the same way. Both wrap the shared AppHelper bitmap in a
            // new drawable on every focus change.
            editBitmap = AppHelper.editbitmap;
            Drawable drawable = new BitmapDrawable(getResources(),editBitmap);
            mPaintView.setBackground(drawable);
        } else if (MainActivity.select_option == 3) {
            editBitmap = AppHelper.editbitmap;
            Drawable drawable = new BitmapDrawable(getResources(),editBitmap);
            mPaintView.setBackground(drawable);
        }
    }

    /**
     * Decodes one asset image given its path inside the assets folder. IOException from opening
     * the asset goes to the caller, and a file that cannot be decoded as an image yields null from
     * BitmapFactory.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager am = getAssets();
        InputStream is = am.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;

    }

    /**
     * Wraps the bitmap in a new full-size StickerView over the canvas, records it in mViews and
     * makes it the one sticker in edit mode. Its listener handles delete, switching which sticker
     * is edited, and moving a sticker to the end of mViews.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layer. mCurrentView is not
                // changed here.
                mViews.remove(stickerView);
                sticker_layout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView1) {
                // Passes edit mode from the previously edited sticker to the one that was touched.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView1) {
                // A sticker already last in mViews is left as it is. Otherwise it is removed from
                // its index and appended at the end. For example, with three stickers, index 0
                // moves to index 2.
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerView2 = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
            }
        });
        // MATCH_PARENT lets every sticker view span the whole square layer, and later additions
        // are stacked above earlier ones.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sticker_layout.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // Newly added stickers start in edit mode, and any previous sticker leaves it.
        setCurrentEdit(stickerView);
    }

    // set current edit sticker
    private void setCurrentEdit(StickerView stickerView) {
        // Null only before the first sticker is added.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Renders the EditText as it looks now into a new bitmap for use as a text sticker. enter_text
     * must already be assigned by opening the text tool.
     */
    public Bitmap textIntoBitmap() {
        // Hides the cursor so it is not drawn into the sticker. It is not shown again afterwards.
        enter_text.setCursorVisible(false);
        enter_text.setDrawingCacheEnabled(true);
        enter_text.buildDrawingCache();
        // Copies the cache into a new bitmap, because turning the cache off on the next line frees
        // the cached one.
        Bitmap bm = Bitmap.createBitmap(enter_text.getDrawingCache());
        enter_text.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * Applies a brush by index together with its default color, and records it as current.
     */
    private void setBrush(int brushId) {
        Brush[] brushes = Brushes.get(getApplicationContext());
        // Out-of-range ids are ignored, so the current brush and color stay as they are.
        if (brushId < 0 || brushId >= brushes.length) return;
        // mCurrentBrushId only changes once the brush has actually been applied.
        if (mPaintView != null) {
            mPaintView.setBrush(brushes[brushId]);
            setColor(brushes[brushId].defaultColor);
            mCurrentBrushId = brushId;
        }
    }
    /**
     * Updates the paint view and the mirror field together, so mDrawingColor always matches the
     * last color sent to the view.
     */
    private void setColor(int color) {
        mPaintView.setDrawingColor(color);
        mDrawingColor = color;
    }
    /**
     * Draws a view into a new ARGB_8888 bitmap of its size. A view with no measured height is
     * first measured and laid out at the origin. A view that is already measured keeps its current
     * bounds when laid out again.
     */
    public static Bitmap getBitmapFromView(View view) {
        // A measured height of zero or less means the view has not been measured yet, so its size
        // is worked out before drawing.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c);
            return b;
        }
        // Uses the view's current size. For the square canvas on a 1080 pixel screen this is 1080
        // by 1080.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(c);
        return b;
    }

    /**
     * Back does not leave at once. It shows a confirm dialog, and only the yes button leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this,R.style.TransparentBackground);
        dialog.setContentView(R.layout.quit_dialog);
        final ImageView quit_yes = dialog.findViewById(R.id.quit_yes);
        final ImageView quit_no = dialog.findViewById(R.id.quit_no);

        quit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing IsBrush matters because BackScreen checks it before IsBack. Without
                // this, a quit after using the brush tool would reopen the brush picker.
                IsBrush = false;
                IsBack = true;
                dialog.dismiss();

                // Interstitial ads are switched off; the stored flag is read but not used
                FastSave.getInstance().getBoolean("REMOVE_ADS");
                if (false) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }
            }
        });
        quit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No just closes the dialog and keeps editing.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs the ad setup on every resume, and any exception is converted to a string and dropped.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            // Refreshes the static reference on every resume, so it points to the current
            // instance.
            activity = EditActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides whether ads may load and hides the ad area otherwise. Because the check is gated
     * off, this always takes the final branch and hides ad_layout.
     */
    private void AdMobConsent() {
        // Ads are switched off; the stored flag is read but not used
        FastSave.getInstance().getBoolean("REMOVE_ADS");

        if (false) {
            // Within the gated branch, an offline device only hides the ad area. An online non-EEA
            // user loads ads at once. An EEA user loads them only once consent has been recorded,
            // and otherwise goes through the consent process.
            if (eu_consent_Class.isOnline(EditActivity.this)==true) {

                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (eea_user == true) {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (ads_consent_set == true) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(this,EditActivity.this);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hiding ad_layout keeps the banner area from taking space while ads are off.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner and interstitial requests, loads both, and sets the interstitial's close
     * handler to continue navigation. Any exception is printed and ad setup stops there.
     */
    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // AdMob reads the "npa" extra with value "1" as a request for non-personalized ads. It
            // is attached to both requests only when the stored preference asks for it.
            extras.putString("npa", "1");

            boolean non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (non_personalize_ads == true) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            admob_interstitial = new InterstitialAd(EditActivity.this);
            // The interstitial ad unit id comes from eu_consent_Helper.
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                // When the interstitial closes, the navigation that was postponed to show it runs.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial if it has finished loading, and navigation then waits for onAdClosed.
     * If the ad is missing or not loaded, it navigates at once, so every path still reaches
     * BackScreen.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }
    /**
     * The shared exit for the brush button, the save button and confirmed back. It picks the
     * destination from the flags, checking IsBrush before IsBack.
     */
    private void BackScreen() {
        // Opens the brush picker with the current brush id and type 0. Its result returns to the
        // REQUEST_BRUSH_SELECT case, and this screen stays open.
        if (IsBrush == true) {
            Intent brushSelectIntent = new Intent(EditActivity.this, BrushSelectActivity.class);
            brushSelectIntent.putExtra(PaintBrushApp.EXTRA_BRUSH_ID, mCurrentBrushId);
            brushSelectIntent.putExtra(PaintBrushApp.EXTRA_BRUSH_TYPE, 0);
            startActivityForResult(brushSelectIntent, REQUEST_BRUSH_SELECT);
        } else if (IsBack == true) {
            finish();
        } else {
            // The save path: both flags are false, so the effects screen opens and this screen
            // finishes.
            startActivity(new Intent(EditActivity.this, Effect_Activity.class));
            EditActivity.this.finish();
            // Zero for both animations removes the transition between this screen and the effects
            // screen.
            overridePendingTransition(0, 0);
        }
    }
}
