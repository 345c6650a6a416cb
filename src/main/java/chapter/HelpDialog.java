/*
 * Shows help for the paint tools. The neutral button stores the NEVER_SHOW_AGAIN flag through
 * PreferencesHelper, so later screens can skip the dialog, and the positive button only closes it.
 */
package chapter;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.draterel.islamiat.class3.R;

import app.gallery.PreferencesHelper;

/**
 * How to use the paint tools, until "never show again"
 */
public class HelpDialog extends AlertDialog {

    public HelpDialog(Context context) {
        super(context);
        setTitle(R.string.help_title);
        setMessage(context.getString(R.string.help_text));
        // PaintTest reads this same key back after clicking this button and expects it to be true.
        setButton(BUTTON_NEUTRAL, context.getString(R.string.never_show_again),
                (dialog, which) -> new PreferencesHelper(context).setFlag("NEVER_SHOW_AGAIN", true));
        setButton(BUTTON_POSITIVE, context.getString(R.string.close), (OnClickListener) null);
    }
}
