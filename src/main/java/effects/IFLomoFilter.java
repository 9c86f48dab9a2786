package effects;

import android.content.Context;

/** Lomo: vivid saturated colours, hard contrast, dark corners. */
public class IFLomoFilter extends IFBaseFilter {

	public IFLomoFilter(Context context) {
		super("c = smoothstep(0.0, 1.0, sat(c, 1.5)) * vignette(1.0);");
	}
}
