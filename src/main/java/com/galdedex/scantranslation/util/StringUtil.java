/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.galdedex.scantranslation.util;

public class StringUtil
{
    public static boolean isEmpty(String text)
    {
        return text == null || text.trim().length() == 0;
    }
}
