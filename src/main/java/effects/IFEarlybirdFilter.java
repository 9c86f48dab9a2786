package effects;

import android.content.Context;

/** Earlybird: washed-out warm sepia, faded blacks, vignette. */
public class IFEarlybirdFilter extends IFBaseFilter {

	public IFEarlybirdFilter(Context context) {
		super("c = (mix(c, sepia(c), 0.4) * 0.85 + vec3(0.12, 0.08, 0.03)) * vignette(0.6);");
	}
}
