/*
 * resId is a compile-time constant, so callers inline it when compiled.
 */
package resources;

public final class StringResource
{
    public static final int resId = 2132017807;
}
