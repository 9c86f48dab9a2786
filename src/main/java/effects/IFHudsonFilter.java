package effects;

import android.content.Context;

/** Hudson: cool icy blue, raised contrast, light vignette. */
public class IFHudsonFilter extends IFBaseFilter {

	public IFHudsonFilter(Context context) {
		super("c = (contrast(c, 1.2) * vec3(0.9, 1.0, 1.15) + vec3(0.0, 0.02, 0.06)) * vignette(0.3);");
	}
}
