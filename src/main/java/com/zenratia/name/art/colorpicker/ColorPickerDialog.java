/*
 * Shows a dialog for choosing a colour with three sliders, one per channel. The sliders start at
 * the channels of the colour passed in, and any slider change recolours the preview. Only the OK
 * button reports a result, and it always reports a fully opaque colour built from the three slider
 * values.
 */
package com.zenratia.name.art.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.zenratia.name.art.R;

/**
 * A dialog with red, green and blue sliders and a preview swatch. OK closes it and hands the
 * opaque colour to the listener; leaving it any other way calls nothing.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Called on OK without a null check, so it must not be null.
     */
    private final OnColorSelectedListener listener;
    private final SeekBar red, green, blue;
    private final View preview;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.color_picker_title);
        setContentView(R.layout.color_picker_dialog);

        preview = findViewById(R.id.color_picker_preview);
        red = (SeekBar) findViewById(R.id.color_picker_red);
        green = (SeekBar) findViewById(R.id.color_picker_green);
        blue = (SeekBar) findViewById(R.id.color_picker_blue);
        // Only red, green and blue are taken from initialColor; its alpha is dropped.
        red.setProgress(Color.red(initialColor));
        green.setProgress(Color.green(initialColor));
        blue.setProgress(Color.blue(initialColor));
        // The sliders were set before the change listener was attached, so the preview is coloured
        // here by hand.
        preview.setBackgroundColor(getColor());

        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        red.setOnSeekBarChangeListener(update);
        green.setOnSeekBarChangeListener(update);
        blue.setOnSeekBarChangeListener(update);

        findViewById(R.id.color_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener may open another
                // dialog.
                dismiss();
                ColorPickerDialog.this.listener.onColorSelected(getColor());
            }
        });
    }

    private int getColor() {
        // Color.rgb gives alpha 255.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}
