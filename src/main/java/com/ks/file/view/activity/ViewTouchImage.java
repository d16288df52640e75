/*
 * ImageView subclass that draws its picture through a Matrix, letting the user pan with one finger
 * and pinch-zoom with two. Setting a new image resets the matrix, fits the image inside the view
 * and centres it. onLayout repeats that fit once after each image change, when the view has a real
 * size. Every touch event rebuilds the matrix from the snapshot taken at touch-down.
 * constrainMatrix then clamps the translation, caps zoom and keeps small images at natural size or
 * larger, before the matrix is applied.
 */
package com.ks.file.view.activity;

import static android.graphics.Matrix.MSCALE_X;
import static android.graphics.Matrix.MSCALE_Y;
import static android.graphics.Matrix.MTRANS_X;
import static android.graphics.Matrix.MTRANS_Y;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("ClickableViewAccessibility")
public class ViewTouchImage extends ImageView implements View.OnTouchListener {
	/**
	 * NONE is idle, DRAG pans with one finger, and ZOOM scales with two fingers around their
	 * midpoint.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * matrix is what is displayed and savedMatrix is the snapshot each gesture step starts from.
	 * initialMatrix is the last constrained result, used as the fallback when zoom passes 5x.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Matrix initialMatrix = new Matrix();
	private int touchMode = NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the ratio of the current spacing to it is the zoom
	 * factor.
	 */
	private float oldDistance = 1f;
	/**
	 * False until the next layout has run applyFit for the current image.
	 */
	private boolean fitted = false;

	public ViewTouchImage(Context context) {
		this(context, null, 0);
	}

	public ViewTouchImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewTouchImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Clamps the matrix values in place and stores the result in initialMatrix. Without a drawable
	 * it does nothing.
	 */
	private void constrainMatrix(Matrix matrix, ImageView image) {
		float[] ximageFloat = new float[9];
		matrix.getValues(ximageFloat);
		float[] testimageFloat = new float[9];
		initialMatrix.getValues(testimageFloat);
		// image dimensions
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		// get image and scaled image dimensions
		Drawable drawable = image.getDrawable();
		if (drawable != null) {
			int dimensionX = drawable.getIntrinsicWidth();
			int dimensionY = drawable.getIntrinsicHeight();
			int scaleWidth = (int) (dimensionX * ximageFloat[Matrix.MSCALE_X]);
			int scaleHeight = (int) (dimensionY * ximageFloat[Matrix.MSCALE_Y]);
			// Keeps the right and bottom edges from moving inside the view, then the left and top
			// edges. For an image smaller than the view, the centring below overrides this.
			if (ximageFloat[Matrix.MTRANS_X] < imageWidth - scaleWidth) {
				ximageFloat[Matrix.MTRANS_X] = imageWidth - scaleWidth;
			}
			if (ximageFloat[Matrix.MTRANS_Y] < imageHeight - scaleHeight) {
				ximageFloat[Matrix.MTRANS_Y] = imageHeight - scaleHeight;
			}
			if (ximageFloat[Matrix.MTRANS_X] > 0) {
				ximageFloat[Matrix.MTRANS_X] = 0;
			}
			if (ximageFloat[Matrix.MTRANS_Y] > 0) {
				ximageFloat[Matrix.MTRANS_Y] = 0;
			}
			// Beyond 5x on either axis, scale and translation revert to the last constrained
			// matrix, so the pinch holds at the previous step.
			if (ximageFloat[Matrix.MSCALE_X] > 5 || ximageFloat[Matrix.MSCALE_Y] > 5) {
				ximageFloat[Matrix.MSCALE_X] = testimageFloat[Matrix.MSCALE_X];
				ximageFloat[Matrix.MSCALE_Y] = testimageFloat[Matrix.MSCALE_Y];
				ximageFloat[Matrix.MTRANS_X] = testimageFloat[Matrix.MTRANS_X];
				ximageFloat[Matrix.MTRANS_Y] = testimageFloat[Matrix.MTRANS_Y];
			}
			// An image that fits at natural size is never shrunk below 1x.
			if (dimensionX <= imageWidth && dimensionY <= imageHeight) {
				if (ximageFloat[MSCALE_X] < 1) {
					ximageFloat[MSCALE_X] = 1;
				}
				if (ximageFloat[MSCALE_Y] < 1) {
					ximageFloat[MSCALE_Y] = 1;
				}
			} else if (scaleWidth < imageWidth && scaleHeight < imageHeight) {
				boolean portrait = false;
				if (dimensionX < dimensionY) {
					portrait = true;
				}

				if (!portrait) {
					ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageWidth / (float) dimensionX);
				}

				if (portrait) {
					ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageHeight / (float) dimensionY);
				}

				int dimensionWidth = (int) (dimensionX * ximageFloat[MSCALE_X]);
				int dimensionHeight = (int) (dimensionY * ximageFloat[MSCALE_Y]);
				if (dimensionWidth > imageWidth) {
					ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageWidth / (float) dimensionX);
				}
				if (dimensionHeight > imageHeight) {
					ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageHeight / (float) dimensionY);
				}
			}
			// Any side narrower than the view is centred; a width of 1000 in a 1080-wide view gets
			// a translate x of 40.
			int dimensionWidth = (int) (dimensionX * ximageFloat[MSCALE_X]);
			int dimensionHeight = (int) (dimensionY * ximageFloat[MSCALE_Y]);
			if (dimensionWidth < imageWidth) {
				ximageFloat[MTRANS_X] = (imageWidth / 2f) - (dimensionWidth / 2f);
			}
			if (dimensionHeight < imageHeight) {
				ximageFloat[MTRANS_Y] = (imageHeight / 2f) - (dimensionHeight / 2f);
			}
			matrix.setValues(ximageFloat);
			initialMatrix.set(matrix);
		}
	}

	/**
	 * Writes the midpoint of the first two pointers into point; it is the pivot for pinch scaling.
	 */
	private void midPointOf(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Starts from the identity matrix, so a new image keeps no zoom of the last one. Constrain
	 * first, then fitImage recomputes from the constrained scale.
	 */
	protected void applyFit() {
		// An android:src image is set by the super constructor, before the matrices exist; the
		// first layout fits it.
		if (matrix == null) {
			return;
		}
		matrix.reset();
		constrainMatrix(matrix, this);
		setImageMatrix(matrix);
		fitImage();
	}

	/**
	 * Starts from translation 0. If the drawable exceeds the view on either side, the scale is set
	 * from the width or height and reduced if the other side still overflows; otherwise the
	 * current scale is kept. Example: 3000x4000 in a 1080x1920 view is portrait, so the scale is
	 * 0.48, giving 1440x1920. The width overflows, so the scale becomes 0.36, giving 1080x1440,
	 * which is centred with a translate y of 240.
	 */
	public void fitImage() {
		float[] ximageFloat = new float[9];
		matrix.getValues(ximageFloat);
		// image dimensions
		int imageWidth = this.getWidth();
		int imageHeight = this.getHeight();
		// get image and scaled image dimensions
		Drawable drawable = this.getDrawable();
		if (drawable != null) {
			int dimensionX = drawable.getIntrinsicWidth();
			int dimensionY = drawable.getIntrinsicHeight();
			int dimensionWidth = (int) (dimensionX * ximageFloat[MSCALE_X]);
			int dimensionHeight = (int) (dimensionY * ximageFloat[MSCALE_Y]);
			ximageFloat[MTRANS_X] = 0;
			ximageFloat[MTRANS_Y] = 0;

			//画面超过
			if (dimensionX > imageWidth || dimensionY > imageHeight) {
		        boolean portrait = false;
		        if (dimensionX < dimensionY) {
					portrait = true;
		        }

		        if (portrait == false) {
		            ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageWidth / (float) dimensionX);
		        }

		        if (portrait == true) {
		            ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageHeight / (float) dimensionY);
		        }

		        dimensionWidth = (int) (dimensionX * ximageFloat[MSCALE_X]);
		        dimensionHeight = (int) (dimensionY * ximageFloat[MSCALE_Y]);
		        if (dimensionWidth > imageWidth) {
		            ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageWidth / (float) dimensionX);
		        }
		        if (dimensionHeight > imageHeight) {
		            ximageFloat[MSCALE_X] = ximageFloat[MSCALE_Y] = ((float) imageHeight / (float) dimensionY);
		        }
			}
			dimensionWidth = (int) (dimensionX * ximageFloat[MSCALE_X]);
			dimensionHeight = (int) (dimensionY * ximageFloat[MSCALE_Y]);
			if (dimensionWidth < imageWidth) {
				ximageFloat[MTRANS_X] = (imageWidth / 2f) - (dimensionWidth / 2f);
			}
			if (dimensionHeight < imageHeight) {
				ximageFloat[MTRANS_Y] = (imageHeight / 2f) - (dimensionHeight / 2f);
			}
			matrix.setValues(ximageFloat);
			this.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once per image, because the first layout after a change gives the view its real
		// size for the fit.
		if (fitted == false) {
			applyFit();
			fitted = true;
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		ImageView image = (ImageView) view;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Each step restarts from this snapshot, so a move applies the total offset from
				// the touch-down point rather than accumulating.
				savedMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDistance = spacing(event);
				// A pinch starts only when the fingers are more than 10 px apart, which keeps the
				// divisor of the scale ratio away from zero.
				if (oldDistance > 10f) {
					savedMatrix.set(matrix);
					midPointOf(midPoint, event);
					touchMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; moves are ignored until a fresh
                // ACTION_DOWN.
                touchMode = NONE;
                break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				} else if (touchMode == ZOOM) {
					float newDistance = spacing(event);
					if (newDistance > 10f) {
						matrix.set(savedMatrix);
						float scale = newDistance / oldDistance;
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
		}
		// Runs for every event, down and up included, so the displayed matrix is the clamped one.
		constrainMatrix(matrix, image);
		image.setImageMatrix(matrix);
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Fits now and again at the next layout, because fitted is reset; before the first
		// layout the view size is 0.
		super.setImageBitmap(bitmap);
		fitted = false;
		applyFit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Same as setImageBitmap: fits now and once more at the next layout.
		fitted = false;
		applyFit();
	}

	@Override
	public void setImageResource(int resource) {
		super.setImageResource(resource);
		fitted = false;
		applyFit();
	}
}
