/* Stand-in for material-dialogs (the served one needs support libraries no registry here serves):
 * a progress dialog built the way its Builder is called. */
package com.afollestad.materialdialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class MaterialDialog extends ProgressDialog {
    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        public Builder content(String content) {
            dialog.setMessage(content);
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            dialog.setIndeterminate(indeterminate);
            dialog.setMax(max);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns one shared dialog; the library's build() makes a new one.
         */
        public MaterialDialog build() {
            return dialog;
        }
    }
}
