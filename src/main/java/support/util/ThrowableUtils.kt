/*
 * Adds exception as suppressed unless it is this same throwable, which addSuppressed rejects.
 */
package support.util

fun Throwable.addSuppressedSafely(exception: Throwable) {
    if (this !== exception) {
        this.addSuppressed(exception)
    }
}
