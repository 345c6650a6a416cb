/*
 * Confirms leaving: Yes finishes the given activity, and No has a null listener, so the
 * AlertDialog just closes.
 */
package cb;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.draterel.islamiat.class3.R;

/**
 * Asks before leaving the app
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, "Yes", (dialog, which) -> activity.finish());
        setButton(BUTTON_NEGATIVE, "No", (OnClickListener) null);
    }
}
