/*
 * Draws the 26 letters of LETTERS centred in equal horizontal slots, one per letter. Slot height
 * and text size are recomputed on each draw from the current height.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical index bar drawing the letters A to Z, evenly spaced over the view's height.
 */
public class ContactSideBar extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContactSideBar(Context context) {
        super(context);
        init();
    }

    public ContactSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length();
        // Text takes 80% of a slot but is capped at 12sp. For a 520 px tall bar, the slots are 20
        // px and the size is 16 px, unless 12sp converts to fewer pixels.
        float maxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, maxTextSize));
        // This is the horizontal centre; it pairs with the Align.CENTER set in init.
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length(); i++) {
            // Baseline placed so the letter sits in the middle of its slot.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2f;
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), x, y, mPaint);
        }
    }
}
