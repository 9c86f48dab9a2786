package effects;

import android.content.Context;

/** Nashville: soft pink-peach highlights, flat contrast, purplish raised blacks. */
public class IFNashvilleFilter extends IFBaseFilter {

	public IFNashvilleFilter(Context context) {
		super("c = contrast(c, 0.85) * vec3(1.05, 0.95, 0.8) + vec3(0.1, 0.05, 0.12);");
	}
}
