/*
 * One-argument callback mapping P1 to R, typed as Kotlin Function.
 */
package functions;

import kotlin.Function;

public interface Function1<P1,R> extends Function<R> {R invoke(P1 p1);}
