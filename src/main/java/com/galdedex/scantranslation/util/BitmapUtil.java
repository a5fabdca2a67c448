/*
 * Converts bitmaps to and from byte arrays and decodes downscaled thumbnails from image files. The
 * two conversions pass null straight through. decodeThumbnail reads only the image bounds first,
 * picks a subsampling factor from them, decodes at reduced size, then crops to the exact requested
 * size.
 */
package com.galdedex.scantranslation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class BitmapUtil
{
    public static byte[] bitmapToBytes(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        else
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        }
    }

    public static Bitmap bytesToBitmap(byte[] data)
    {
        if (data == null)
        {
            return null;
        }
        else
        {
            // Returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public static Bitmap decodeThumbnail(String filePath, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int outHeight = options.outHeight;
        // Width and height must be positive, since zero makes these integer divisions throw
        // ArithmeticException.
        int ratio1 = options.outWidth / width;
        int ratio2 = outHeight / height;
        // The smaller ratio keeps both sides at least as large as the target before cropping: a
        // 4000x3000 image at 400x400 gives ratios 10 and 7, so it samples by 7 to about 571x428.
        int inSampleSize = ratio1 < ratio2 ? ratio1 : ratio2;
        // An image smaller than the target gives a ratio of 0, which is raised to 1 so it is
        // decoded at full size.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Center-crops and scales to exactly width by height, recycling the intermediate decoded
        // bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
