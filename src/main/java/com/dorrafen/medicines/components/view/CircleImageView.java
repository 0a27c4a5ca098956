/*
 * Replaces ImageView's drawing for bitmap drawables. The bitmap's shorter side is fitted to the
 * circle's diameter, the bitmap is centred in the padded area, and a circle is painted filled
 * through a bitmap shader. Scale type and image matrix are ignored for bitmaps.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a bitmap centre-cropped into a circle. Other drawables are drawn as usual.
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn, not even the default image, while the padded area is empty.
        if (width <= 0 || height <= 0) {
            return;
        }
        float diameter = Math.min(width, height);
        // Example: a 200x100 padded area and a 400x300 bitmap give diameter 100 and scale 100/300,
        // about 0.333, so the bitmap becomes about 133x100. The translate below then shifts it
        // about 33 right and 0 down, and the radius-50 circle at (100, 50) lies fully inside the
        // scaled image.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        // Because the shorter side equals the diameter, the circle never reaches the clamped edge
        // pixels.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, diameter / 2f, mPaint);
    }
}
