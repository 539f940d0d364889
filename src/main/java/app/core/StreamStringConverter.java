/*
 * Reads an InputStream fully, decodes its bytes as UTF-8 into field j of the stored zzbwa object,
 * and returns that same object as an already completed future; each call overwrites j.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbwa;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamStringConverter implements AsyncFunction {
    public final zzbwa data;

    public StreamStringConverter(zzbwa data) {
        this.data = data;
    }

    @Override // app.core.AsyncFunction
    public final ListenableFuture apply(Object obj) throws IOException {
        InputStream inputStream = (InputStream) obj;
        this.data.j = new String(StreamUtils.readBytes(inputStream), StandardCharsets.UTF_8);
        return FutureUtils.immediateFuture(this.data);
    }
}
