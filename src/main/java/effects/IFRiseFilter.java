package effects;

import android.content.Context;

/** Rise: soft golden glow, brighter mid-tones, gentle vignette. */
public class IFRiseFilter extends IFBaseFilter {

	public IFRiseFilter(Context context) {
		super("c = mix(pow(c, vec3(0.85)), vec3(1.0, 0.9, 0.7), 0.12) * vignette(0.2);");
	}
}
