/*
 * Reads a text asset into one string and locates a fixed picture file in the app's private
 * storage.
 */
package com.galdedex.scantranslation.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil
{
    public static String readAssetFile(Context context, String fileName)
    {
        String fileContent = "";
        // Try-with-resources closes both streams on every path, and the reader uses the platform
        // default charset.
        try (InputStream inputStream = context.getResources().getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream)))
        {
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                // readLine strips line terminators, so lines are joined with no separator: "a\nb"
                // becomes "ab".
                fileContent += line;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a missing asset, gives null rather than partial content, so
            // callers must handle null.
            return null;
        }
        return fileContent;
    }

    public static File getPicFile(Context context)
    {
        // The fixed name means every call points at the same file; the file is only named here,
        // not created.
        return new File(context.getFilesDir(),"pic.jpg");
    }
}
