package com.zenratia.name.art;

import android.graphics.Color;

/**
 * One entry of res/raw/brush_list.json. width is in pixels (the file gives dp, Brushes converts).
 */
public class Brush {
    public String name;
    public float width;
    public int defaultColor;
    public int alpha;

    /**
     * The colour drawn with this brush: the colour's own alpha scaled by the brush's alpha.
     */
    public int strokeColor(int color) {
        return Color.argb(Color.alpha(color) * alpha / 255, Color.red(color), Color.green(color), Color.blue(color));
    }
}
