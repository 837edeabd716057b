/*
 * Loads bitmaps from the app's assets on a background thread, keeps them in a memory cache keyed
 * by asset path, and hands them to callers through a callback run on the thread that created the
 * loader. load answers at once from the cache when it can; otherwise it queues a LoadRequest and
 * makes sure a loader thread is running. The LoaderRunnable drains the shared queue, decoding each
 * asset within BitmapDecoder's size limits, storing the result and posting the callback through
 * mainHandler. The Context is held weakly, so once it is gone, queued requests are dropped without
 * a callback.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncBitmapLoader {
    final BitmapCache cache;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * loader, so every callback runs on that thread.
     */
    private final Handler mainHandler = new Handler();
    private final Runnable loaderTask;
    /**
     * Synchronized list shared by load, which appends, and the loader thread, which removes from
     * the front.
     */
    private final List<LoadRequest> pendingRequests;
    private Thread loaderThread;
    private WeakReference<Context> contextRef = null;

    final class LoaderRunnable implements Runnable {
        private LoaderRunnable() {
        }

        @Override
        public final void run() {
            // The lock is on the shared runnable, so two loader threads never drain the queue at
            // the same time.
            synchronized (this) {
                while (pendingRequests.size() > 0) {
                    final LoadRequest loadRequest = pendingRequests.remove(0);
                    if (loadRequest == null) {
                        return;
                    }
                    // contains is checked first because MemoryBitmapCache.get expects the key to
                    // be present; a soft reference cleared by the garbage collector yields null,
                    // and the asset is then loaded again.
                    if (cache.contains(loadRequest.url) && cache.get(loadRequest.url) != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (loadRequest.callback != null) {
                                    // Read again on the handler's thread because the soft
                                    // reference may have been cleared since the check, in which
                                    // case no callback is made.
                                    Bitmap bitmap = AsyncBitmapLoader.this.cache.get(loadRequest.url);
                                    if (bitmap != null) {
                                        loadRequest.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    } else {
                        // With the Context gone, the request is dropped and its callback never
                        // runs.
                        Context context = contextRef != null ? contextRef.get() : null;
                        if (context != null) {
                            // An IOException from opening or decoding drops the request quietly:
                            // nothing is cached and no callback is made.
                            try {
                                InputStream inputStream = context.getResources().getAssets().open(loadRequest.url);
                                try {
                                    // If no limit is set yet, ImageSizeHelper supplies one value
                                    // used for both width and height, so 1024 gives a 1024 by 1024
                                    // bound; zero or less leaves the decoder's limits as they
                                    // were.
                                    if (!BitmapDecoder.isMaxSizeSet()) {
                                        int maxSize = ImageSizeHelper.getMaxImageSize();
                                        if (maxSize > 0) {
                                            BitmapDecoder.maxHeight = maxSize;
                                            BitmapDecoder.maxWidth = maxSize;
                                        }
                                    }
                                    Bitmap bitmap = BitmapDecoder.decode(inputStream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                    if (bitmap != null) {
                                        // Cached before the callback is posted, so a later load
                                        // call for the same path is answered from the cache.
                                        cache.put(loadRequest.url, bitmap);
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (loadRequest.callback != null) {
                                                    loadRequest.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // The finally block closes the stream even when decoding
                                    // throws.
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    final class LoadRequest {
        final String url;
        final Callback callback;

        public LoadRequest(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    public interface Callback {
        void onLoaded(BitmapDrawable bitmapDrawable);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        /**
         * Values are soft references, so the garbage collector may reclaim bitmaps under memory
         * pressure while their keys remain.
         */
        private final Map<String, SoftReference<Bitmap>> bitmaps = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

        public MemoryBitmapCache() {
        }

        @Override
        public final Bitmap get(String url) {
            // Expects url to be present; returns null once the bitmap has been reclaimed.
            return this.bitmaps.get(url).get();
        }

        @Override
        public final void put(String url, Bitmap bitmap) {
            this.bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final boolean contains(String url) {
            return this.bitmaps.containsKey(url);
        }
    }

    protected interface BitmapCache {
        Bitmap get(String url);

        void put(String url, Bitmap bitmap);

        boolean contains(String url);
    }

    private AsyncBitmapLoader(BitmapCache bitmapCache, Context context) {
        this.cache = bitmapCache;
        this.pendingRequests = Collections.synchronizedList(new ArrayList<LoadRequest>());
        this.loaderTask = new LoaderRunnable();
        this.contextRef = new WeakReference<Context>(context);
        // Created here but not started; load starts it on the first request.
        this.loaderThread = new Thread(this.loaderTask);
    }

    public static AsyncBitmapLoader create(Context context) {
        return new AsyncBitmapLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Returns the drawable at once on a cache hit; otherwise returns null and delivers the result
     * later through callback on the handler's thread, or not at all if loading fails.
     */
    public final BitmapDrawable load(String url, Callback callback) {
        if (this.cache.contains(url)) {
            Bitmap bitmap = this.cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        // The synchronized list uses itself as its lock, so holding it here also blocks the
        // loader's remove(0) between the add and the thread check.
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(new LoadRequest(url, callback));
            // A Thread can run only once, so a finished one is replaced. The loader ends once it
            // finds the queue empty, so a request that fills an empty queue gets a new thread;
            // otherwise the running one picks it up in its loop.
            if (this.loaderThread.getState() == Thread.State.NEW) {
                this.loaderThread.start();
            } else if (this.pendingRequests.size() == 1) {
                this.loaderThread = new Thread(this.loaderTask);
                this.loaderThread.start();
            }
        }
        return null;
    }
}
