/*
 * resId is a compile-time constant, so callers inline it when compiled.
 */
package resources;

public final class LayoutResource
{
    public static final int resId = 2131624295;
}
