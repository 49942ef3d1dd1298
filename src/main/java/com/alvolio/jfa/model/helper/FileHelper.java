/*
 * Static file utilities for photos and streams that log failures through the facade's LogCommand
 * notification instead of throwing. copy duplicates a file byte for byte and then runs resizeImage
 * on the copy, which rewrites it as a 1280 by 800 JPEG. getImagePath and getNewImageName build
 * paths in a package-named folder under the public Pictures directory, creating it when absent.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {

    public static final String NAME = "FileHelper";

    public static void copy(File source, File destination) {
        try {

            InputStream inputSource = new FileInputStream(source);
            OutputStream outputDestination = new FileOutputStream(destination);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputSource.read(buffer)) > 0) {
                outputDestination.write(buffer, 0, length);
            }

            //close the files
            inputSource.close();
            outputDestination.close();

            // Runs after both streams are closed so the decoder reads the complete copy.
            resizeImage(destination);

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't copy file", e));
        }
    }

    public static void resizeImage(File file) {

        int height = 800;
        int width = 1280;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image dimensions into options without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // Ratios are truncated to ints: a 5120 by 2400 image gives scaleW 4 and scaleH 3.
            int scaleW = (int) (Math.ceil(options.outWidth) / width);
            int scaleH = (int) (Math.ceil(options.outHeight) / height);

            // Subsampling is used only when both ratios exceed 1 and then takes the larger, so the
            // example decodes at 1280 by 600; otherwise the full image is decoded.
            if (scaleH > 1 && scaleW > 1) {

                if (scaleH > scaleW) {
                    options.inSampleSize = scaleH;
                } else {
                    options.inSampleSize = scaleW;
                }

            }

            options.inJustDecodeBounds = false;
            Bitmap bitmapSource = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // The decoded bitmap is then scaled to exactly 1280 by 800 and written over the same
            // file as JPEG at quality 100.
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmapSource, width, height, false);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmapScale.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Both bitmaps are recycled after writing to free their pixel memory.
            bitmapSource.recycle();
            bitmapScale.recycle();

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't resize image", e));
        }

    }

    /**
     * Returns the folder path joined with photoName, null when the folder cannot be created, or an
     * empty string if an exception occurs before the path is built.
     */
    public static String getImagePath(String photoName, Context context) {
        String path = "";

        try {

            String dir = Environment.DIRECTORY_PICTURES;
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(dir), context.getPackageName());
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
                    return null;
                }
            }

            path = mediaStorageDir.getPath() + File.separator + photoName;

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get image path", e));
        }

        return path;
    }

    public static File getNewImageName(Context context) {
        File mediaFile = null;

        try {

            String dir = Environment.DIRECTORY_PICTURES;
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(dir), context.getPackageName());

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
                    return null;
                }
            }

            // Names follow IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg, so two calls within the
            // same second return the same file; the file itself is not created here.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get default image directory", e));
        }

        return mediaFile;
    }

    /**
     * Joins lines with no separators because readLine strips them; on an IOException it returns
     * whatever was read, and closing the reader also closes the given stream.
     */
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

}
