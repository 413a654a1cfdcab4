/*
 * Loads fonts from the app's assets and keeps each one in a static map keyed by its asset path. A
 * repeated request for the same path gets the cached Typeface instead of reading the asset again.
 */
package com.zalmerex.app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontPath, Context context) {
        Typeface typeface = fontCache.get(fontPath);

        if (typeface == null) {
            try {
                AssetManager am = context.getAssets();
                typeface = Typeface.createFromAsset(am, fontPath);
            } catch (Exception e) {
                // When loading fails, the method returns null and caches nothing, so the next call
                // with this path tries the asset again.
                return null;
            }

            fontCache.put(fontPath, typeface);
        }

        return typeface;
    }
}
