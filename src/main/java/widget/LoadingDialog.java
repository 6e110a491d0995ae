package widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog shown while work runs. Cancelling it goes to the cancel listener.
 */
public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        super(context);
        setMessage(message);
        // A ProgressDialog is cancelable by default, so the back key cancels it and reaches the
        // listener.
        setOnCancelListener(listener);
    }
}
