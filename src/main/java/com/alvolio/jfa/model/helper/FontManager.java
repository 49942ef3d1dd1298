/*
 * Loads a Typeface from the app's assets by a path relative to the asset root, such as the
 * FONTAWESOME or MATERIALDESIGN files under fonts/. If creation throws, an error Log is sent
 * through the facade's LogCommand notification and null is returned.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.graphics.Typeface;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.Log;

public class FontManager {

    public static final String NAME = "FontManager";
    public static final String ROOT = "fonts/";
    public static final String FONTAWESOME = ROOT + "fontawesome-webfont.ttf";
    public static final String MATERIALDESIGN = ROOT + "materialdesignicons-webfont.ttf";

    public static Typeface getTypeface(Context context, String font) {

        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getResources()
                    .getAssets(), font);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", new Log(NAME, "Can't get font type", Log.LogType.ERROR_LOG, e));
        }

        return typeface;
    }

}
