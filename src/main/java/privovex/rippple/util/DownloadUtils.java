package privovex.rippple.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Wrapper class for the downloading functionality plus some extra
 */
public class DownloadUtils {
  private static final String directory = "Dribbble" + File.separator;
  private long reference;

  /**
   * Enqueue a file download
   *
   * @param context Context to work with
   * @param url     The url to download the file from
   * @param title   The title of the file being downloaded
   */
  public static void downloadFile(Context context, String url, String title) {
    // Get file name
    String lastSegment = Uri.parse(url).getLastPathSegment();
    int extensionIndex = (lastSegment == null) ? -1 : lastSegment.lastIndexOf(".");
    // The extension is the last path segment of the URL from its last dot onward, so title "My Shot"
    // with a URL ending "a.png" gives "my shot.png".
    String fileName = title.toLowerCase().replaceAll("[/\\\\]|\\.\\.", "_")
        + ((extensionIndex > 0) ? lastSegment.substring(extensionIndex, lastSegment.length()) : "");
    String realDir = directory + fileName;

    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    Uri downloadUri = Uri.parse(url);
    DownloadManager.Request request = new DownloadManager.Request(downloadUri);

    request.setTitle(title);
    request.setVisibleInDownloadsUi(true);
    request.allowScanningByMediaScanner();
    // The file is saved under the public Pictures directory in a Dribbble subfolder, such as
    // Pictures/Dribbble/my shot.png.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, realDir);
    request.setDescription("Dribbble");
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

    // Returns at once and the download runs inside DownloadManager. The id that enqueue returns is
    // not kept.
    manager.enqueue(request);
  }
}
