/*
 * Finishes an asynchronous load in one of two ways chosen by mode. Mode 0 sizes and shows an
 * ImageView for a loaded Bitmap. Any other mode deletes the target file, closes the task's
 * progress dialog and popup, then reports failure or success to the task. Owner, target and result
 * are cast per mode, so a wrong pairing throws ClassCastException.
 */
package com.lt.app;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.util.concurrent.CancellationException;

/**
 * Completion callback whose meaning of owner and target depends on mode. Mode 0 means
 * (WebActivity, ImageView). Any other mode means (transfer.FileTask, File).
 */
public final class ViewLoadCallback implements loader.CompletionCallback {
    public final int mode;
    public final Object owner;
    public final Object target;

    public ViewLoadCallback(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onComplete(Exception error, Object result) {
        switch (this.mode) {
            case 0:
                WebActivity webActivity = (WebActivity) this.owner;
                ImageView imageView = (ImageView) this.target;
                Bitmap bitmap = (Bitmap) result;
                // A null bitmap leaves the view as it was; the error argument is not read in this
                // mode.
                if (bitmap != null) {
                    // Scales the image to a 44dp height, keeping its aspect ratio.
                    float imageHeight = webActivity.getResources().getDisplayMetrics().density * 44.0f;
                    // With a density of 2.0 the height is 88px, so a 200x100 bitmap gets a width
                    // of 88 / 100 * 200 = 176px.
                    float imageWidth = (imageHeight / bitmap.getHeight()) * bitmap.getWidth();
                    // Padding is added on top so the bitmap keeps its computed size inside the
                    // view; the int casts below truncate the sums.
                    float viewHeight = imageHeight + (imageView.getPaddingBottom() + imageView.getPaddingTop());
                    float viewWidth = imageWidth + (imageView.getPaddingRight() + imageView.getPaddingLeft());
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = (int) viewWidth;
                    layoutParams.height = (int) viewHeight;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                transfer.FileTask task = (transfer.FileTask) this.owner;
                File file = (File) this.target;
                String path = (String) result;
                // The file is deleted before either outcome is reported.
                if (file != null) {
                    file.delete();
                }
                widget.LoadingDialog dialog = task.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field after dismissing means the task no longer holds the
                    // closed dialog; the popup below gets the same treatment.
                    task.progressDialog = null;
                }
                PopupWindow window = task.popupWindow;
                if (window != null) {
                    window.dismiss();
                    task.popupWindow = null;
                }
                if (error != null) {
                    // A CancellationException is reported as the fixed text "canceled"; any other
                    // error passes its own message, which may be null.
                    task.onError(error instanceof CancellationException ? "canceled" : error.getMessage());
                    error.printStackTrace();
                } else {
                    task.onSuccess(path);
                }
                return;
        }
    }
}
