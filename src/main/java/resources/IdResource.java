/*
 * resId is a compile-time constant, so callers inline it when compiled.
 */
package resources;

public final class IdResource
{
    public static final int resId = 2131429014;
}
