/*
 * Builds and shows themed ProgressDialogs whose body is a custom layout containing a message_tv
 * text view. Each public creat method calls a private factory, inflates loading_dialog or
 * loading_progress_dialog, sets the text, shows the dialog and then replaces its content.
 * updateProgressMessage later rewrites that text view. Dialogs from creatProgressDialog close on a
 * touch outside them, dialogs from creatLoadingDialog do not, and both close on back.
 */
package com.android.bjrc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.bjrc.R;

public class ProgressDialogUtils {
    public static ProgressDialog creatProgressDialog(Context context, String dialogMessage) {
        ProgressDialog dialog = createProgressDialog(context);
        View inflate = View.inflate(context, R.layout.loading_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.message_tv);
        textView.setText(dialogMessage);
        // show must come first: ProgressDialog builds its own layout the first time it is shown,
        // which would replace a content view set earlier.
        dialog.show();
        dialog.setContentView(inflate);
        return dialog;
    }

    public static ProgressDialog creatProgressDialog(Context context, int dialogMsgId) {
        ProgressDialog dialog = createProgressDialog(context);
        View inflate = View.inflate(context, R.layout.loading_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.message_tv);
        textView.setText(dialogMsgId);
        dialog.show();
        dialog.setContentView(inflate);
        return dialog;
    }

    /**
     * Looks up message_tv in the dialog window's view tree, so it works only on dialogs built by
     * this class. A null dialog is ignored.
     */
    public static void updateProgressMessage(ProgressDialog dialog, int dialogMsgId) {
        if (dialog != null) {
            TextView textView = (TextView) dialog.getWindow().getDecorView()
                    .findViewById(R.id.message_tv);
            textView.setText(dialogMsgId);
        }
    }

    private static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        // This factory differs from createProgressDialog only here: a touch outside does not
        // dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog creatLoadingDialog(Context context, int dialogMsgId) {
        ProgressDialog dialog = createLoadingDialog(context);
        View inflate = View.inflate(context, R.layout.loading_progress_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.message_tv);
        textView.setText(dialogMsgId);
        dialog.show();
        dialog.setContentView(inflate);
        return dialog;
    }

    public static ProgressDialog creatLoadingDialog(Context context, String dialogMsg) {
        ProgressDialog dialog = createLoadingDialog(context);
        View inflate = View.inflate(context, R.layout.loading_progress_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.message_tv);
        textView.setText(dialogMsg);
        dialog.show();
        dialog.setContentView(inflate);
        return dialog;
    }
}
