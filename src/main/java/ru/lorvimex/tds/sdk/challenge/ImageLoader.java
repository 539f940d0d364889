/*
 * Starts image downloads for challenge screens and picks the image URL that suits the screen
 * density. downloadImage passes each request to the inner TaskCache, which keeps one
 * ImageDownloadTask per URL, runs it on the shared three-thread executor and saves the file into
 * cacheDir through networkContext. Closing the cache deletes files of downloads that have finished
 * and empties the map.
 */
package ru.lorvimex.tds.sdk.challenge;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.lorvimex.tds.sdk.image.ImageDownloadTask;
import ru.lorvimex.tds.sdk.model.ImageUrlHolder;
import ru.lorvimex.tds.sdk.network.HttpTransport;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;

public class ImageLoader {

    public enum LogoType { ISSUER_LOGO, PS_LOGO }

    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final TaskCache cache = new TaskCache();

    public final String cacheDir;
    public final HttpTransport networkContext;
    public final int dpi;

    public ImageLoader(String cacheDir, int dpi, HttpTransport networkContext) {
        this.cacheDir = cacheDir;
        this.dpi = dpi;
        this.networkContext = networkContext;
    }

    /**
     * Returns null when url or fileName is null; otherwise the stored name gets the logo type as a
     * prefix, so PS_LOGO with "logo.png" is saved as "PS_LOGO_logo.png".
     */
    public final ImageDownloadTask downloadImage(String url, String fileName, LogoType type) {
        if (url == null || fileName == null) {
            return null;
        }

        return cache.getOrExecute(url, type.name() + "_" + fileName);
    }

    /**
     * Up to 160 dpi uses medium; up to 240 prefers high, then medium; above that it tries
     * extraHigh, then high, then medium, so 320 dpi with only medium set gets medium.
     */
    public final String selectImageUrl(ImageUrlHolder urlHolder) {
        if (dpi <= 160) {
            return urlHolder.medium;
        }
        else if (dpi <= 240) {
            return urlHolder.high == null ? urlHolder.medium : urlHolder.high;
        }
        else {
            String result = urlHolder.extraHigh;

            if (result == null) {
                result = urlHolder.high == null ? urlHolder.medium : urlHolder.high;
            }

            return result;
        }
    }

    public class TaskCache implements Closeable {
        public final Map<String, ImageDownloadTask> tasks = new HashMap<>();

        public synchronized ImageDownloadTask getOrExecute(String url, String fileName) {
            try {
                // Keyed by URL alone, so a repeat call returns the first task even if its file
                // name differs.
                if (tasks.containsKey(url)) {
                    return tasks.get(url);
                }
                else {
                    ImageDownloadTask task = new ImageDownloadTask(cacheDir, fileName, networkContext);

                    tasks.put(url, task);
                    task.executeOnExecutor(executor, url);
                    return task;
                }
            } catch (Exception error) {
                Logger.log(LogLevel.ERROR, "Error downloading file", error);
            }
            return null;
        }

        @Override
        public void close() {
            for (Map.Entry<String, ImageDownloadTask> entry : tasks.entrySet()) {
                try {
                    // A zero timeout reads only finished tasks. A running one throws, and a failed
                    // one returns a null path that makes new File throw, so both are skipped.
                    final String filePath = entry.getValue().get(0L, TimeUnit.SECONDS);
                    new File(filePath).delete();
                } catch (Exception ignore) {}
            }
            tasks.clear();
        }
    }
}
