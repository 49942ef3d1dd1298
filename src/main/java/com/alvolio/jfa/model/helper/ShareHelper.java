/*
 * Opens the system share chooser for an image URI, with the same text used as title, subject and
 * body.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class ShareHelper {

    public static final String NAME = "FacebookHelper";

    public static void share(Uri imageUri, String text, Context context) {

        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard image type lets any app that accepts images appear as a target.
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TITLE, text);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);

            // The chooser title comes from the share_listing string; any exception from starting
            // it is logged rather than thrown, so callers see no failure.
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_listing)));

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "share facebook", e));
        }

    }

}
