package effects;

import android.content.Context;

/** Hefe: punchy contrast and saturation, warm, strong vignette. */
public class IFHefeFilter extends IFBaseFilter {

	public IFHefeFilter(Context context) {
		super("c = smoothstep(0.0, 1.0, sat(c, 1.3)) * vec3(1.08, 1.0, 0.85) * vignette(0.7);");
	}
}
