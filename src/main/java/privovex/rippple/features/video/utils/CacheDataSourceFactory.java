package privovex.rippple.features.video.utils;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Creates data sources that read videos through a disk cache, so a looping or reopened video is
 * downloaded only once.
 */
public class CacheDataSourceFactory implements DataSource.Factory {

    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;
    private static final long MAX_FILE_SIZE = 20 * 1024 * 1024;

    /**
     * One SimpleCache may own a folder at a time, so every factory shares this one.
     */
    private static SimpleCache simpleCache;

    private final DefaultDataSourceFactory defaultDataSourceFactory;

    public CacheDataSourceFactory(Context context) {
        defaultDataSourceFactory = new DefaultDataSourceFactory(context);
        synchronized (CacheDataSourceFactory.class) {
            if (simpleCache == null) {
                simpleCache = new SimpleCache(new File(context.getCacheDir(), "video"),
                        new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));
            }
        }
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource(simpleCache, defaultDataSourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, MAX_FILE_SIZE),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
