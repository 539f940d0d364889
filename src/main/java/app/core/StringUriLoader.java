/*
 * Glide model loader that turns a string model into a Uri and hands it to a delegate loader for
 * Uri models. The three nested factories build this loader around a delegate producing an
 * AssetFileDescriptor, an InputStream or a ParcelFileDescriptor. A string that starts with a
 * slash, or that parses without a scheme, is treated as a file path.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class StringUriLoader implements ModelLoader {
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory {
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory modelRegistry) {
            // Asks the registry for a loader that turns a Uri into an AssetFileDescriptor.
            return new StringUriLoader(modelRegistry.build(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory {
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory modelRegistry) {
            // Same as the other factories, but the delegate produces an InputStream.
            return new StringUriLoader(modelRegistry.build(Uri.class, InputStream.class));
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory {
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory modelRegistry) {
            // Same as the other factories, but the delegate produces a ParcelFileDescriptor.
            return new StringUriLoader(modelRegistry.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public final ModelLoader delegate;

    public StringUriLoader(ModelLoader delegate) {
        this.delegate = delegate;
    }

    /**
     * Goes through java.io.File, so the result has the file scheme.
     */
    public static Uri fileToUri(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    @Override
    public boolean handles(Object object) {
        return this.accepts(((String)object));
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object object, int width, int height, Options options) {
        return this.buildLoadData(((String)object), width, height, options);
    }

    public boolean accepts(String model) {
        // Claims every string, so the real filtering happens in buildLoadData.
        return true;
    }

    public ModelLoader.LoadData buildLoadData(String model, int width, int height, Options options) {
        Uri uri = StringUriLoader.parseUri(model);
        // Returns null for a string that parses to no Uri or for a Uri the delegate does not
        // handle, so no load is attempted.
        return uri == null || !this.delegate.handles(uri) ? null : this.delegate.buildLoadData(uri, width, height, options);
    }

    public static Uri parseUri(String model) {
        Uri uri;
        // Null or empty strings stop here, so charAt(0) below never sees an empty string.
        if(TextUtils.isEmpty(model)) {
            return null;
        }
        String s = "/";
        if(model.charAt(0) == s.charAt(0)) {
            uri = StringUriLoader.fileToUri(model);
        }
        else {
            uri = Uri.parse(model);
            if(uri.getScheme() == null) {
                uri = StringUriLoader.fileToUri(model);
            }
        }
        return uri;
    }
}
