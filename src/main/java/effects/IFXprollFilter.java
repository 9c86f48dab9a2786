package effects;

import android.content.Context;

/** Xp roll: cross-processed: S-curved red and green, flattened blue (cyan shadows, yellow highlights), vignette. */
public class IFXprollFilter extends IFBaseFilter {

	public IFXprollFilter(Context context) {
		super("c = vec3(smoothstep(0.0, 1.0, c.rg), c.b * 0.7 + 0.15) * vignette(0.6);");
	}
}
