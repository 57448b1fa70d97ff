package dispatch

import kotlinx.coroutines.w0_2
import kotlinx.coroutines.y_2

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class MainDispatcherBase : w0_2(), y_2
