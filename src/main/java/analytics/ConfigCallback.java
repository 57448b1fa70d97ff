/*
 * Callback that receives the text result of an asynchronous request.
 */
package analytics;

public interface ConfigCallback {
    void onResult (String result);
}
