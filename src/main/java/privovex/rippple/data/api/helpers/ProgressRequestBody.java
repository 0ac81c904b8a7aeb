/*
 * OkHttp request body that uploads a file and reports progress as a percentage. writeTo copies the
 * file into the sink in chunks and, after each chunk, posts the running percentage, tagged with
 * requestId, to the listener on the main thread.
 */
package privovex.rippple.data.api.helpers;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    private static final String TAG = ProgressRequestBody.class.getSimpleName();

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface OnProgressListener {
        void onProgressUpdate(String requestId, int percentage);
    }

    private File file;
    private OnProgressListener listener;
    private String requestId;
    private String contentType;

    public ProgressRequestBody(final File file, final String contentType,
                               final OnProgressListener listener, final String requestId) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // Posting through a main-looper Handler lets the listener touch UI even though writeTo
            // runs on OkHttp's thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // Reads at most DEFAULT_BUFFER_SIZE bytes per pass straight into the sink's buffer, so
            // each pass can produce one progress update.
            while ((read = source.read(sink.buffer(), DEFAULT_BUFFER_SIZE)) != -1) {
                total += read;
                // Flushing after each chunk pushes the bytes downstream before progress is
                // reported for them.
                sink.flush();
                // Float division keeps the fraction before scaling, so 1024 of 4096 bytes gives
                // 25; integer division would give 0 until the end.
                final int percentage = (int) (total / (float) file.length() * 100);
                // Progress is reported on the main thread
                handler.post(() -> listener.onProgressUpdate(requestId, percentage));
            }
        } finally {
            // Closes the file source even if reading or writing throws.
            Util.closeQuietly(source);
        }
    }
}
