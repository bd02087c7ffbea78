/*
 * Draws the view's bitmap as a disc. onDraw scales the bitmap to a square whose side is the
 * shorter view edge, paints a centred circle with it through a clamped shader, and leaves every
 * other case to ImageView's own drawing.
 */
package com.jalretra.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap scaled to the view and cropped to a circle in its middle.
 * Drawables that are not bitmaps are drawn as a plain ImageView draws them.
 */
public class OpenCartProfileCircleImage extends ImageView {

	public OpenCartProfileCircleImage(Context context) {
		super(context);
	}

	public OpenCartProfileCircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenCartProfileCircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// This is the circle's diameter. A 200×120 view gives 120, so the disc is 120 pixels wide.
		int size = Math.min(getWidth(), getHeight());
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null || size <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// Shifts the square to the middle of the longer side. For a 200×120 view the offset is
		// (40, 0), so the circle spans x 40 to 160.
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}
}
