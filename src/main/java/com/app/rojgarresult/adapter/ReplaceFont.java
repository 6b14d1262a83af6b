/*
 * Loads one typeface from the assets once, in the constructor, and walks a view tree to set it on
 * each TextView it finds.
 */
package com.app.rojgarresult.adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface from the assets on every TextView below a view group.
 */
public class ReplaceFont {
    private final Typeface typeface;

    public ReplaceFont(AssetManager assets, String fontPath) {
        typeface = Typeface.createFromAsset(assets, fontPath);
    }

    public void replaceFonts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Groups are searched in depth before the TextView test, so nested layouts are
            // covered; Button and EditText are TextView subclasses and also get the font.
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
