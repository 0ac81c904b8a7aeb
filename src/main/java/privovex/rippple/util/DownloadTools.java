package privovex.rippple.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadTools {

    private static final String directory = "Rippple" + File.separator;
    private long reference;

    /**
     * Queues a system download into Pictures/Rippple/, named from the lowercased title plus the
     * text from the last dot of the URL's last path segment. For example, "Sunset" with ".../a.png" becomes
     * Rippple/sunset.png. A completion notification is shown.
     */
    public static void downloadFile(Context context, String url, String photoTitle) {
        String segment = Uri.parse(url).getLastPathSegment();
        int i = (segment != null) ? segment.lastIndexOf(".") : -1;
        String extension = (i > 0) ? segment.substring(i, segment.length()) : "";
        String title = directory + photoTitle.toLowerCase().replaceAll("[/\\\\]|\\.\\.", "_") + extension;

        DownloadManager downloadmanager = (DownloadManager) context.
                getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(photoTitle);
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, title);
        request.setDescription("Rippple");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadmanager.enqueue(request);
    }
}
