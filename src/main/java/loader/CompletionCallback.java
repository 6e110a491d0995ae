package loader;

/**
 * Receives the end of a load on the UI thread: the error or null, and the result.
 */
public interface CompletionCallback {
    /**
     * A null error means success, and the result may still be null then.
     */
    void onComplete(Exception error, Object result);
}
