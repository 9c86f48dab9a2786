package effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shared part of the IF* filters: the plain vertex shader and a fragment shader whose body each
 * subclass supplies. The body reads and changes the colour c (rgb, 0..1) and may use the helpers
 * below; the result is clamped and written with the pixel's own alpha.
 */
abstract class IFBaseFilter extends GPUImageFilter {

	private static final String HEADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
			// k > 1 adds contrast around mid grey, k < 1 flattens it.
			+ "vec3 contrast(vec3 c, float k) { return (c - 0.5) * k + 0.5; }\n"
			// s = 0 is grey, 1 unchanged, > 1 more colourful.
			+ "vec3 sat(vec3 c, float s) { return mix(vec3(lum(c)), c, s); }\n"
			+ "vec3 sepia(vec3 c) { return lum(c) * vec3(1.07, 0.74, 0.43); }\n"
			// 1.0 at the centre, 1.0 - k in the corners.
			+ "float vignette(float k) {\n"
			+ "  vec2 d = textureCoordinate - 0.5;\n"
			+ "  return 1.0 - k * 2.0 * dot(d, d);\n"
			+ "}\n"
			+ "void main() {\n"
			+ "  vec4 px = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "  vec3 c = px.rgb;\n";

	private static final String FOOTER = "\n"
			+ "  gl_FragColor = vec4(clamp(c, 0.0, 1.0), px.a);\n"
			+ "}\n";

	IFBaseFilter(String body) {
		super(NO_FILTER_VERTEX_SHADER, HEADER + body + FOOTER);
	}
}
