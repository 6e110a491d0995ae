package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs an action when a dialog is dismissed. Mode 1 finishes the activity in obj.
 */
public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object obj;

    public DismissAction(int i, Object obj) {
        this.mode = i;
        this.obj = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.mode == 1) {
            ((Activity) this.obj).finish();
        }
    }
}
