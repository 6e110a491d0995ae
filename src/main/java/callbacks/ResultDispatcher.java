package callbacks;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Asks the page whether an action goes on, by calling its function of the given name, and passes
 * the answer to a Listener. A page with no answer lets the action go on.
 */
public final class ResultDispatcher implements ValueCallback<String> {

    /**
     * Receives the page's answer. conditional is true when the page answered.
     */
    public interface Listener {
        void onResult(Object result, boolean conditional);
    }

    public final Listener listener;

    public ResultDispatcher(Listener listener) {
        this.listener = listener;
    }

    public static void dispatch(WebView webView, String function, Listener listener) {
        // A page that defines no such function answers null. For "onRefresh" this runs
        // "window.onRefresh ? onRefresh() : null".
        webView.evaluateJavascript("window." + function + " ? " + function + "() : null", new ResultDispatcher(listener));
    }

    @Override
    public final void onReceiveValue(String value) {
        // The value is JSON text, so a missing answer comes as the string "null".
        if (value == null || "null".equals(value)) {
            this.listener.onResult(null, false);
        } else {
            // Only "true" in any case gives TRUE. Any other answer, such as the quoted string
            // "\"true\"", counts as false but still conditional.
            this.listener.onResult(Boolean.valueOf(value), true);
        }
    }
}
