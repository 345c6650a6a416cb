/*
 * Shows the offer to remove ads. The positive button asks the host activity to launch billing, and
 * the negative button only closes the dialog.
 */
package cb;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.draterel.islamiat.class3.ParentActivity;
import com.draterel.islamiat.class3.R;

/**
 * The offer to remove the ads
 */
public class InfoDialog extends AlertDialog {

    public InfoDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.remove_ads_offer));
        // The activity passed in must be a ParentActivity, because the click casts it before
        // calling launchBillingFlow.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.remove_ads),
                (dialog, which) -> ((ParentActivity) activity).launchBillingFlow());
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.close), (OnClickListener) null);
    }
}
