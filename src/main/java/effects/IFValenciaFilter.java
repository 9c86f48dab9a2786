package effects;

import android.content.Context;

/** Valencia: antique, faded warm yellow, slightly lowered contrast. */
public class IFValenciaFilter extends IFBaseFilter {

	public IFValenciaFilter(Context context) {
		super("c = contrast(sat(c, 0.9), 0.9) * vec3(1.08, 1.0, 0.9) + vec3(0.05, 0.03, 0.0);");
	}
}
