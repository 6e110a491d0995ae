/*
 * Each call runs the work in a FutureTask on a new thread. When the task ends, done() posts a
 * Runnable to the main looper that reads the outcome with get() and calls the callback once.
 * Callers keep the returned Future to cancel, and cancel(true) also interrupts the worker.
 */
package loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs work off the UI thread and hands its end to a CompletionCallback on the UI thread. A
 * cancelled load ends with a CancellationException.
 */
public final class Loader {
    private Loader() {
    }

    public static Future<Object> load(Callable<Object> work, final CompletionCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final FutureTask<Object> task = new FutureTask<Object>(work) {
            @Override
            protected void done() {
                // done() runs on the thread that ended the task, which is the cancelling thread on
                // a cancel, so this post is what moves the callback onto the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object result = null;
                        Exception error = null;
                        try {
                            result = get();
                        } catch (ExecutionException e) {
                            // The work's own exception is unwrapped, so an IOException arrives as
                            // itself; an Error cause stays wrapped in the ExecutionException.
                            error = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                        } catch (Exception e) {
                            error = e;
                        }
                        callback.onComplete(error, result);
                    }
                });
            }
        };
        new Thread(task).start();
        return task;
    }
}
