package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs an action when a dialog is dismissed. Mode 1 finishes the activity in target.
 */
public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Any mode other than 1 does nothing. In mode 1, target must be an Activity or the cast
        // throws ClassCastException.
        if (this.mode == 1) {
            ((Activity) this.target).finish();
        }
    }
}
