package effects;

import android.content.Context;

/** Sutro: dark, desaturated purple-brown tones, heavy vignette. */
public class IFSutroFilter extends IFBaseFilter {

	public IFSutroFilter(Context context) {
		super("c = contrast(sat(c, 0.6), 1.2) * vec3(0.95, 0.85, 0.95) * vignette(0.9);");
	}
}
