/*
 * Builds a Handler on the main looper, making it asynchronous where possible, and wraps it as a
 * coroutine dispatcher published in mainDispatcher. Messages from an asynchronous handler are not
 * held back by synchronization barriers. On API 28 and later, createHandler calls the static
 * Handler.createAsync. On older versions, it tries the three-argument constructor that takes the
 * async flag, and it falls back to a plain Handler.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class MainThreadHandler {
    companion object {
        /**
         * runCatching turns any reflection failure into a null dispatcher instead of failing
         * companion initialization.
         */
        val mainDispatcher : HandlerDispatcher? = runCatching {
            createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }.getOrNull()

        @Volatile
        private var choreographer: Choreographer? = null

        fun createHandler(looper: Looper, async: Boolean): Handler {
            if (async) {
                if (Build.VERSION.SDK_INT >= 28) {

                    // Handler.createAsync is looked up reflectively
                    val method: Method = Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    )
                    // The receiver is null because createAsync is static.
                    val handler = method.invoke(null, looper)

                    return handler as Handler

                } else {
                    // Only NoSuchMethodException is caught here, so other reflection errors
                    // propagate to the caller.
                    try {
                        // hidden constructor taking the async flag
                        val constructor = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                        )
                        return constructor.newInstance(looper, null, true)

                    } catch (ignored: NoSuchMethodException) {
                        // falls back to a plain Handler below
                    }
                }
            }
            // Reached when async is false or the constructor was not found, which yields an
            // ordinary synchronous handler.
            return Handler(looper)
        }
    }
}
