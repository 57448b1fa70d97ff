/*
 * Callback that receives one result of the given type.
 */
package concurrent.mainthread;

public interface ResultCallback<TResult> {
    void onResult(TResult result);
}
