package com.lt.app;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.util.concurrent.CancellationException;

/**
 * Completion callback whose meaning of obj1 and obj2 depends on mode. Mode 0 means (WebActivity,
 * ImageView). Any other mode means (transfer.FileTask, File).
 */
public final class ViewLoadCallback implements loader.CompletionCallback {
    public final int mode;
    public final Object obj1;
    public final Object obj2;

    public ViewLoadCallback(Object obj, int i, Object obj2) {
        this.mode = i;
        this.obj1 = obj;
        this.obj2 = obj2;
    }

    @Override
    public final void onComplete(Exception exc, Object obj) {
        switch (this.mode) {
            case 0:
                WebActivity webActivity = (WebActivity) this.obj1;
                ImageView imageView = (ImageView) this.obj2;
                Bitmap bitmap = (Bitmap) obj;
                // A null bitmap leaves the view unchanged and hidden.
                if (bitmap != null) {
                    // Scales the image to a 44dp height, keeping its aspect ratio.
                    float f = webActivity.getResources().getDisplayMetrics().density * 44.0f;
                    // The width keeps the aspect ratio. For example, a 200x100 bitmap at density 2
                    // becomes 88px high and 176px wide.
                    float width = (f / bitmap.getHeight()) * bitmap.getWidth();
                    // Padding is added so that the visible image itself is 44dp high. The int
                    // casts truncate the size.
                    float paddingTop = f + (imageView.getPaddingBottom() + imageView.getPaddingTop());
                    float paddingLeft = width + (imageView.getPaddingRight() + imageView.getPaddingLeft());
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = (int) paddingLeft;
                    layoutParams.height = (int) paddingTop;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                transfer.FileTask task = (transfer.FileTask) this.obj1;
                File file = (File) this.obj2;
                String result = (String) obj;
                // The temporary file is deleted whether the task failed or succeeded.
                if (file != null) {
                    file.delete();
                }
                widget.LoadingDialog dialog = task.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    task.progressDialog = null;
                }
                PopupWindow window = task.popupWindow;
                if (window != null) {
                    window.dismiss();
                    task.popupWindow = null;
                }
                // A cancellation is reported as "canceled". Other errors pass their message, which
                // may be null.
                if (exc != null) {
                    task.onError(exc instanceof CancellationException ? "canceled" : exc.getMessage());
                    exc.printStackTrace();
                } else {
                    task.onSuccess(result);
                }
                return;
        }
    }
}
