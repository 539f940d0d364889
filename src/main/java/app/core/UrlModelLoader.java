package app.core;

import java.io.InputStream;

public class UrlModelLoader implements ModelLoader<UrlModel, InputStream> {
  /**
   * Read from the decode options on every load. The value is 2500 when the options do not set it.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream" + ".HttpGlideUrlLoader.Timeout", 2500);

  public final ModelCache<UrlModel, UrlModel> cache;

  public UrlModelLoader(ModelCache<UrlModel, UrlModel> cache) {
    this.cache = cache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(UrlModel model, int width, int height,
      DecodeOptions options) {
    // The cache key ignores width and height (always 0, 0), so one cached instance serves every
    // requested size.
    UrlModel url = model;
    if (cache != null) {
      url = cache.get(model, 0, 0);
      if (url == null) {
        // On first sight the model becomes its own cached value, and later equal models reuse that
        // instance.
        cache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new ModelLoader.LoadData(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(UrlModel model) {
    return true;
  }

  /** The default factory for {@link UrlModelLoader}s. */
  public static class UrlModelLoaderFactory implements ModelLoaderFactory<UrlModel, InputStream> {
    /**
     * Every loader built by this factory shares this one cache, sized 500.
     */
    public final ModelCache<UrlModel, UrlModel> cache = new ModelCache(500L);

    @Override
    public ModelLoader<UrlModel, InputStream> build(ModelRegistry palmDetector) {
      return new UrlModelLoader(cache);
    }
    @Override
    public void teardown() {
    }
  }
}
