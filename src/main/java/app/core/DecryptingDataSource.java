/*
 * Decrypts an upstream ExoPlayer DataSource on the fly. open initialises an AES decrypt cipher
 * from the stored key and IV, then wraps the upstream in a DataSourceInputStream and that in a
 * CipherInputStream, and read pulls plaintext from this chain. open must come before read, and
 * close releases the upstream only after an open. The URI, the headers and any transfer listeners
 * are passed straight to the upstream.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A wrapping {@link DataSource} that decrypts the upstream data with AES/CBC/PKCS7Padding.
 */
public class DecryptingDataSource implements DataSource {
    public final DataSource upstream;
    public final byte[] keyBytes;
    public final byte[] ivBytes;
    /**
     * Null before open and after close, and it serves as the "opened" marker that close checks.
     */
    public CipherInputStream cipherStream;

    public DecryptingDataSource(DataSource upstream, byte[] keyBytes, byte[] ivBytes) {
        this.upstream = upstream;
        this.keyBytes = keyBytes;
        this.ivBytes = ivBytes;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        final Cipher cipher;

        try {
            cipher = createCipher();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Should never happen.
            throw new RuntimeException(e);
        }

        final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        final IvParameterSpec iv = new IvParameterSpec(ivBytes);

        try {
            // A key whose length is not a valid AES size (16, 24 or 32 bytes), or an IV that is
            // not 16 bytes, fails here and surfaces as an unchecked RuntimeException.
            cipher.init(Cipher.DECRYPT_MODE, key,  iv);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Should not happen.
            throw new RuntimeException(e);
        }

        DataSourceInputStream dataSourceWrapper = new DataSourceInputStream(this.upstream, dataSpec);
        // Assigned before the upstream is opened, so if opening throws, close still sees a stream
        // and closes the upstream.
        this.cipherStream = new CipherInputStream(dataSourceWrapper, cipher);

        // Opening the wrapper opens the upstream with the given DataSpec, and nothing is decrypted
        // until read is called.
        dataSourceWrapper.open();

        // The cipher applies arbitrary transformations, so we can't know the length of the encoded data.
        return C.LENGTH_UNSET;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        Assertions.checkNotNull(this.cipherStream);
        final int bytesRead = this.cipherStream.read(buffer, offset, readLength);
        // CipherInputStream signals the end with -1, while callers of a DataSource expect
        // RESULT_END_OF_INPUT.
        return bytesRead < 0 ? C.RESULT_END_OF_INPUT : bytesRead;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        // Listeners see the byte counts of the encrypted upstream, not of the decrypted output.
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (cipherStream != null) {
            cipherStream = null;
            upstream.close();
        }
    }

    /**
     * Public and non-final, so a subclass can supply another Cipher. open calls this on every
     * open.
     */
    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }
}
