/*
 * Holds two mutable static int fields and one final shared Object, and declares no methods.
 */
package com.jalvetro.dexguard;

public final class Movie
{
    public static int setContentView;
    public static int unregisterForContextMenu;
    public static final Object registerForContextMenu = new Object();
}
