package effects;

import android.content.Context;

/** Brannan: high contrast, low saturation, metallic yellow-green tone. */
public class IFBrannanFilter extends IFBaseFilter {

	public IFBrannanFilter(Context context) {
		super("c = smoothstep(0.05, 0.95, sat(c, 0.6)) * vec3(1.05, 1.03, 0.85);");
	}
}
