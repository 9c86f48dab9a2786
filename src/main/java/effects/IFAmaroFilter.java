package effects;

import android.content.Context;

/** Amaro: lifted exposure and shadows, a slight cool-yellow cast, soft vignette. */
public class IFAmaroFilter extends IFBaseFilter {

	public IFAmaroFilter(Context context) {
		super("c = mix(vec3(0.1, 0.08, 0.12), vec3(1.0), pow(c, vec3(0.8))) * vec3(1.0, 1.03, 0.95) * vignette(0.4);");
	}
}
