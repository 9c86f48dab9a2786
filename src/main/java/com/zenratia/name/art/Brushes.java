/*
 * Reads the brush definitions from a raw JSON resource once and keeps them in a static array for
 * the process. get loads on first use and then returns the same array, which callers share. Each
 * entry's width is converted from dp to pixels with the screen density at load time.
 */
package com.zenratia.name.art;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The brush list, read once per process from res/raw/brush_list.json: an array of objects with
 * name, width (dp), color ("#RRGGBB" or "#AARRGGBB") and alpha (0-255).
 */
public class Brushes {
    /**
     * Stays null until a load completes; it is assigned only after every entry has parsed.
     */
    private static Brush[] sBrushes;

    public static void loadBrushList(Context context) {
        try {
            InputStream is = context.getResources().openRawResource(R.raw.brush_list);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            is.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            float density = context.getResources().getDisplayMetrics().density;
            Brush[] brushes = new Brush[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Brush b = new Brush();
                b.name = o.getString("name");
                // Example: width 4 at density 2.0 gives 8.0 px.
                b.width = (float) o.getDouble("width") * density;
                // Color.parseColor throws IllegalArgumentException for a bad string, which is not
                // caught here.
                b.defaultColor = Color.parseColor(o.getString("color"));
                b.alpha = o.getInt("alpha");
                brushes[i] = b;
            }
            sBrushes = brushes;
        } catch (IOException e) {
            // A missing or malformed file is a packaging error, so it is turned into an unchecked
            // exception and ends the app.
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static Brush[] get(Context context) {
        if (sBrushes == null) {
            loadBrushList(context);
        }
        // Returns the same shared array on each call; changing an entry changes it for every
        // caller.
        return sBrushes;
    }
}
