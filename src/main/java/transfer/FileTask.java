/*
 * start() builds and shows the LoadingDialog with this object as its cancel listener, then hands
 * the download to Loader and keeps the Future so that onCancel can cancel it. The worker copies
 * the stream into fileName.tmp, moves it to fileName in the external Downloads files dir and
 * returns that path to a ViewLoadCallback. onSuccess and onError show the matching long toasts.
 */
package transfer;

import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lt.app.ViewLoadCallback;
import com.lt.app.WebActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import site.gfjhjf.admins.R;

/**
 * Downloads a URL into the app's Downloads dir, through a temporary file in the cache dir, while
 * a LoadingDialog shows. Cancelling the dialog cancels the download.
 */
public final class FileTask implements DialogInterface.OnCancelListener {
    public final WebActivity activity;
    public final String url;
    public final String fileName;
    public widget.LoadingDialog progressDialog;
    public PopupWindow popupWindow;
    public Future<Object> future;

    public FileTask(WebActivity webActivity, String url, String contentDisposition, String mimeType) {
        this.activity = webActivity;
        this.url = url;
        // guessFileName works from the Content-Disposition header, the URL and the MIME type; with
        // empty headers, a URL ending in logo.png gives logo.png.
        this.fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    public void start() {
        // The Downloads dir only ever receives a finished copy, placed there by the move after the
        // copy.
        final File tempFile = new File(this.activity.getCacheDir(), this.fileName + ".tmp");
        this.progressDialog = new widget.LoadingDialog(this.activity, this.activity.getString(R.string.downloading), this);
        this.progressDialog.show();
        this.future = loader.Loader.load(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try (InputStream in = new URL(FileTask.this.url).openStream()) {
                    // REPLACE_EXISTING lets a leftover .tmp of the same name be overwritten rather
                    // than raising FileAlreadyExistsException.
                    Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // Cancelling interrupts this thread: a cancelled copy is not saved.
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    File file = new File(FileTask.this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FileTask.this.fileName);
                    // Moving replaces a saved file of the same name, so downloading logo.png twice
                    // leaves a single logo.png.
                    Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return file.getPath();
                } finally {
                    // The callback deletes the temporary file too, but a cancelled copy may
                    // still be writing it then.
                    tempFile.delete();
                }
            }
        }, new ViewLoadCallback(this, 1, tempFile));
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // This interrupts the worker, and Loader hands the cancellation to the callback without
        // waiting for the worker to stop.
        this.future.cancel(true);
    }

    public void onSuccess(String path) {
        Toast.makeText(this.activity, this.activity.getString(R.string.download_done, path), Toast.LENGTH_LONG).show();
    }

    public void onError(String message) {
        Toast.makeText(this.activity, this.activity.getString(R.string.download_failed, message), Toast.LENGTH_LONG).show();
    }
}
