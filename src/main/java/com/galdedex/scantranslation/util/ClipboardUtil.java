/*
 * Places plain text on the system clipboard as the primary clip under the label "text", replacing
 * the previous clip.
 */
package com.galdedex.scantranslation.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil
{
    public static void copyToClipboard(Context context, String text)
    {
        ClipboardManager clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData=ClipData.newPlainText("text",text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
