package com.zenratia.name.art;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the whole sticker layer. The picture's place, size and turn are kept in one
 * Matrix. In edit mode a frame is drawn round the picture with a delete control at its top-left
 * corner and a scale/turn control at its bottom-right corner.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_RESIZE = 2;

	private Bitmap mBitmap;
	private final Bitmap deleteBitmap;
	private final Bitmap resizeBitmap;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isInEdit;
	private boolean placed;
	private OperationListener operationListener;

	private int mode = MODE_NONE;
	private float lastX, lastY;
	private float centerX, centerY;
	private float startDistance, startAngle;

	public StickerView(Context context) {
		super(context);
		deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
		resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		placed = false;
		placeInMiddle(getWidth(), getHeight());
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		isInEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeInMiddle(w, h);
	}

	// First placement: centred in the view, scaled down if larger than the view.
	private void placeInMiddle(int w, int h) {
		if (placed || mBitmap == null || w == 0 || h == 0) {
			return;
		}
		float scale = Math.min(1f, Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight()));
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
		placed = true;
	}

	// The picture's four corners on screen: top-left, top-right, bottom-right, bottom-left.
	private float[] corners() {
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		float[] pts = {0, 0, w, 0, w, h, 0, h};
		matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, matrix, paint);
		if (isInEdit) {
			float[] c = corners();
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
			}
			canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, paint);
			canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f, c[5] - resizeBitmap.getHeight() / 2f, paint);
		}
	}

	// Whether (x, y) is inside a control bitmap drawn centred on (cx, cy).
	private static boolean inControl(Bitmap control, float cx, float cy, float x, float y) {
		return Math.abs(x - cx) <= control.getWidth() / 2f && Math.abs(y - cy) <= control.getHeight() / 2f;
	}

	// Whether (x, y) is on the picture: the point is mapped back into the bitmap's own coordinates.
	private boolean onPicture(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[0] <= mBitmap.getWidth() && p[1] >= 0 && p[1] <= mBitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float[] c = corners();
				if (isInEdit && inControl(deleteBitmap, c[0], c[1], x, y)) {
					mode = MODE_NONE;
					if (operationListener != null) {
						operationListener.onDeleteClick();
					}
					return true;
				}
				if (isInEdit && inControl(resizeBitmap, c[4], c[5], x, y)) {
					mode = MODE_RESIZE;
					savedMatrix.set(matrix);
					// The centre of the picture is the middle of two opposite corners.
					centerX = (c[0] + c[4]) / 2f;
					centerY = (c[1] + c[5]) / 2f;
					startDistance = distance(x, y);
					startAngle = angle(x, y);
					return true;
				}
				if (onPicture(x, y)) {
					mode = MODE_DRAG;
					lastX = x;
					lastY = y;
					if (operationListener != null) {
						if (!isInEdit) {
							operationListener.onEdit(this);
						}
						operationListener.onTop(this);
					}
					return true;
				}
				// Outside the picture and its controls: let the stickers underneath have it.
				mode = MODE_NONE;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					matrix.postTranslate(x - lastX, y - lastY);
					lastX = x;
					lastY = y;
					invalidate();
				} else if (mode == MODE_RESIZE) {
					float d = distance(x, y);
					// A zero distance would make the scale zero, so such moves are skipped.
					if (startDistance > 0 && d > 0) {
						float scale = d / startDistance;
						matrix.set(savedMatrix);
						matrix.postScale(scale, scale, centerX, centerY);
						matrix.postRotate(angle(x, y) - startAngle, centerX, centerY);
						invalidate();
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = MODE_NONE;
				return true;
		}
		return true;
	}

	private float distance(float x, float y) {
		return (float) Math.hypot(x - centerX, y - centerY);
	}

	private float angle(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
	}
}
