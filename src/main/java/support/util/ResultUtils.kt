@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package support.util

/**
 * Returns the raw failure value that a [Result] holds for [exception].
 */
fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws the held exception when [value] is a raw failure value.
 */
fun throwOnFailure(value: Any?) {
    // A value that is not a failure, including null, returns without throwing.
    if (value is Result.Failure) throw value.exception
}
