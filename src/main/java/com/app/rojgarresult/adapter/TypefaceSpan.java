package com.app.rojgarresult.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in fonts/<fontFileName> from the assets; the screens put it on their titles.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFileName) {
        // The name is relative to fonts/, so "HKGrotesk-SemiBold.otf" loads
        // fonts/HKGrotesk-SemiBold.otf.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
    }

    /**
     * The typeface is set for both measuring and drawing, so text widths match the drawn glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
