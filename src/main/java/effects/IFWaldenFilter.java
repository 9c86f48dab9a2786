package effects;

import android.content.Context;

/** Walden: washed-out, brighter exposure, pale yellow cast, light vignette. */
public class IFWaldenFilter extends IFBaseFilter {

	public IFWaldenFilter(Context context) {
		super("c = (c * 0.8 + vec3(0.2, 0.2, 0.05)) * vec3(1.0, 1.0, 0.85) * vignette(0.3);");
	}
}
