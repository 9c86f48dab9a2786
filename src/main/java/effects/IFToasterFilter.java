package effects;

import android.content.Context;

/** Toaster: burnt orange warmth, aged contrast, dark red-brown edges. */
public class IFToasterFilter extends IFBaseFilter {

	public IFToasterFilter(Context context) {
		super("c = smoothstep(-0.1, 1.0, c) * vec3(1.15, 0.9, 0.7) * vignette(0.8) + vec3(0.08, 0.0, 0.0);");
	}
}
