package effects;

import android.content.Context;

/** Sierra: faded, soft and slightly warm, muted colours, vignette. */
public class IFSierraFilter extends IFBaseFilter {

	public IFSierraFilter(Context context) {
		super("c = (contrast(sat(c, 0.85), 0.8) * vec3(1.05, 1.0, 0.95) + vec3(0.04, 0.03, 0.02)) * vignette(0.4);");
	}
}
