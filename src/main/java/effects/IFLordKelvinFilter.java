package effects;

import android.content.Context;

/** Lord Kelvin: strong warm orange-yellow, lifted shadows, vignette. */
public class IFLordKelvinFilter extends IFBaseFilter {

	public IFLordKelvinFilter(Context context) {
		super("c = (pow(c, vec3(0.8, 0.9, 1.3)) * vec3(1.1, 1.0, 0.75) + vec3(0.1, 0.05, 0.0)) * vignette(0.5);");
	}
}
