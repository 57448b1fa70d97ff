/*
 * Zero-argument callback returning R, typed as a Kotlin Function.
 */
package functions;

import kotlin.Function;

public interface Function0<R> extends Function<R> {R invoke();}
