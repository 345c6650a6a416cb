/*
 * Wraps a Dialog inflated from dialog_builder and sets its title, message and two buttons through
 * chained setters that each return the same builder. show returns the builder too, so a caller can
 * keep it and call dismiss later. The orientation chosen at construction places the buttons side
 * by side or stacked. These are plain buttons, so a click never closes the dialog by itself; a
 * listener has to call dismiss.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draterel.islamiat.class3.R;

/**
 * A dialog with a coloured header, a title, a message and two buttons
 */
public class DialogBuilder {

    public enum Orientation {HORIZONTAL, VERTICAL}

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public DialogBuilder(Context context, Orientation orientation) {
        dialog = new Dialog(context);
        // This must come before the findViewById calls, which look up views in this layout and
        // would otherwise find nothing.
        dialog.setContentView(R.layout.dialog_builder);
        titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_message);
        positiveButton = dialog.findViewById(R.id.dialog_positive);
        negativeButton = dialog.findViewById(R.id.dialog_negative);
        LinearLayout buttons = dialog.findViewById(R.id.dialog_buttons);
        buttons.setOrientation(orientation == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    /**
     * Takes a colour resource id and resolves it, unlike setTitleColor and setButtonTextColor,
     * which take a ready colour value.
     */
    public DialogBuilder setHeaderColor(int colorId) {
        titleView.setBackgroundColor(ContextCompat.getColor(dialog.getContext(), colorId));
        return this;
    }

    public DialogBuilder setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public DialogBuilder setButtonTextColor(int color) {
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public DialogBuilder show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
