/*
 * Two-letter language codes kept as shared string constants for the supported locales.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

public class Languages {
    public static String de = "de";//German
    public static String en = "en";//English
    public static String es = "es";//Spanish
    public static String fr = "fr";//French
    public static String pt = "pt";//Portuguese
    public static String ru = "ru";//Russian
}
