/*
 * Three-parameter function type; declares no invoke, only the Function supertype.
 */
package functions;

import kotlin.Function;

public interface Function3<P1,P2,P3,R> extends Function<R> {}
