/*
 * Static reader settings shared app-wide: an enabled flag, off by default, and a 640 by 1040
 * design size.
 */
package com.seltatix.bridefen.reader;

public class ReaderConfig {
    public static boolean enabled = false;
    public static int designWidth = 640;
    public static int designHeight = 1040;
}
