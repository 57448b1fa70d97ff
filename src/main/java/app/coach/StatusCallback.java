/*
 * Callback that receives one int status code; StatusCallbackStub wraps implementations of it.
 */
package app.coach;

public interface StatusCallback {
    void onStatus(int status);
}
