/*
 * Helpers for local files and content URIs: recursive deletion, extension and MIME lookup, reading
 * a URI's display name, copying a URI's data into the app's private uploadShot directory, and size
 * and naming helpers for shot files. Every diagnostic goes through DBLog.
 */
package privovex.rippple.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Deletes a directory
     *
     * @param dir The directory to delete
     * @return A boolean flag that flags the successfulness of the call
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first, because a directory can be removed only once empty. The first child
        // that fails stops the walk and returns false, so earlier children stay deleted. Null or a
        // path that does not exist gives false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Get the extension of a file.
     *
     * @param path The path to retrieve the extension from
     * @return The extension without dot.
     */
    public static String getExtension(String path) {
        // Uses the last dot in the path, so "a.tar.gz" gives "gz"; with no dot the result is "".
        int lastIndex = path.lastIndexOf(".");
        return lastIndex >= 0 ? path.substring(lastIndex + 1) : "";
    }

    public static boolean hasExtension(String path) {
        String ext = getExtension(path);
        return !TextUtils.isEmpty(ext);
    }

    public static String getTypeFromRealFile(String path) {
        String ext = getExtension(path);
        String type = null;

        // An empty extension skips the lookup and leaves type null. MimeTypeMap also returns null
        // for an extension it does not know.
        if (!TextUtils.isEmpty(ext)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        DBLog.e(TAG, "getTypeFromRealFile: path = " + path + " \u2013 type = " + type);
        return type;
    }

    public static String getTypeFromContentResolver(Context context, Uri uri) {
        ContentResolver cR = context.getContentResolver();
        String type = cR.getType(uri);
        DBLog.e(TAG, "getType: type = " + type);
        return type;
    }

    public static String getFileNameFromContentResolver(Context context, Uri uri) throws IllegalArgumentException {
        // Try-with-resources closes the cursor on every path. Any failure is rethrown as an
        // IllegalArgumentException without a cause; a query with no row returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                DBLog.e(TAG, "Display Name: " + displayName);
                return displayName;
            }
            return null;
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }

    public static File copyFileToInternalStorage(Context context, Uri uri, String newFileName) throws IOException {
        // getDir creates the private directory if it does not exist. A file that already has
        // newFileName is overwritten by the FileOutputStream.
        File directory = context.getDir("uploadShot", Context.MODE_PRIVATE);

        File file = new File(directory, newFileName);

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024]; // Adjust if you want
            int bytesRead;
            // Copies 1024-byte chunks until read returns -1 at end of stream.
            while ((bytesRead = inputStream.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytesRead);
            }
        }

        return file;
    }

    public static double getFileSizeInMb(File file) {
        // The integer division truncates before the double division, so the result is megabytes
        // cut to two decimals: 1,572,864 bytes × 100 / 1,048,576 = 150, then 1.5.
        return ((file.length() * 100) / 1048576L) / 100.0;
    }

    /**
     * Retrieves the name of the generated file for the cached cropped shot
     */
    public static String createCroppedShotFileName() {
        // The millisecond timestamp gives each call its own name, unless two calls fall in the
        // same millisecond.
        return "shot-cropped" + "-" + new Date().getTime() + ".png";
    }
}
