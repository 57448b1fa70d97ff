/*
 * Listener that is given the result of a successful operation.
 */
package concurrent.mainthread;

public interface SuccessListener<TResult> {

    void onSuccess(TResult result);
}
