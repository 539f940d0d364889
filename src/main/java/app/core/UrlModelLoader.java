/*
 * Glide model loader that turns any GlideUrl into LoadData fetched over HTTP by HttpUrlFetcher
 * with the TIMEOUT option. When a cache is present, equal URLs map to one shared instance before
 * fetching. The nested factory keeps one cache and gives it to every loader it builds.
 */
package app.core;

import java.io.InputStream;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class UrlModelLoader implements ModelLoader<GlideUrl, InputStream> {
  /**
   * Per-request timeout, default 2500; as a memory option it does not enter the cache key.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream" + ".HttpGlideUrlLoader.Timeout", 2500);

  public final ModelCache<GlideUrl, GlideUrl> cache;

  public UrlModelLoader(ModelCache<GlideUrl, GlideUrl> cache) {
    this.cache = cache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
      Options options) {
    GlideUrl url = model;
    if (cache != null) {
      // Width and height are fixed at 0, so the key depends only on the URL; the first URL seen
      // becomes the instance reused for equal ones.
      url = cache.get(model, 0, 0);
      if (url == null) {
        cache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new ModelLoader.LoadData(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(GlideUrl model) {
    return true;
  }

  /** The default factory for {@link UrlModelLoader}s. */
  public static class UrlModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * Holds up to 500 entries, shared by every loader this factory builds.
     */
    public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache(500L);

    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory palmDetector) {
      return new UrlModelLoader(cache);
    }
    @Override
    public void teardown() {
    }
  }
}
