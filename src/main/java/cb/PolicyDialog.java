/*
 * Shows the privacy policy text under its title, with one close button whose null listener only
 * dismisses the dialog.
 */
package cb;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.draterel.islamiat.class3.R;

/**
 * The privacy policy
 */
public class PolicyDialog extends AlertDialog {

    public PolicyDialog(Activity activity) {
        super(activity);
        setTitle(R.string.privacy_policy_title);
        setMessage(activity.getString(R.string.privacy_policy));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.close), (OnClickListener) null);
    }
}
