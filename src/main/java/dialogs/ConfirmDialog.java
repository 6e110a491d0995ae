package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no dialog whose answer goes to a Callback.
 */
public final class ConfirmDialog {

    /**
     * Receives the answer: true for yes, false for no.
     */
    public interface Callback {
        void onConfirm(boolean confirmed);
    }

    private ConfirmDialog() {
    }

    /**
     * The dialog is cancelable, so back closes it without pressing a button and the callback is
     * not called.
     */
    public static void show(Context context, String message, final Callback callback) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Only the positive button means yes. The negative button reports false.
                callback.onConfirm(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener).show();
    }
}
