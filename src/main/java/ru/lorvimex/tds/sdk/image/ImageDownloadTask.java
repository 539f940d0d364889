/*
 * Downloads one image over the HttpTransport's OkHttp client on a background executor and saves it
 * as directory/fileName. The result is the saved file path, or null when the response failed, had
 * no body, or any step threw.
 */
package ru.lorvimex.tds.sdk.image;

import android.os.AsyncTask;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.network.HttpTransport;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    public final String directory;
    public final String fileName;
    public final HttpTransport httpClient;

    public ImageDownloadTask(String directory, String fileName, HttpTransport httpClient) {
        this.directory = directory;
        this.fileName = fileName;
        this.httpClient = httpClient;
    }

    @Override
    public String doInBackground(String... url) {
        // Only the first URL argument is used; the call runs synchronously on the task's worker
        // thread, and try-with-resources closes the response.
        try (Response response = httpClient.client.newCall(new Request.Builder().url(url[0]).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                final File file = new File(directory, fileName);
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                    return file.getPath();
                }
            }
        } catch (Exception error) {
            Logger.log(LogLevel.ERROR, "Error downloading image", error);
        }
        return null;
    }
}
