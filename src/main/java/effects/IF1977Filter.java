package effects;

import android.content.Context;

/** 1977: faded, brighter, with a rosy red-pink cast. */
public class IF1977Filter extends IFBaseFilter {

	public IF1977Filter(Context context) {
		super("c = sat(contrast(c, 0.85), 1.2) * vec3(1.1, 0.95, 1.0) + vec3(0.08, 0.0, 0.05);");
	}
}
