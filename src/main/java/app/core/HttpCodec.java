/*
 * Declares the operations for writing one request and reading its response, plus cancellation and
 * access to the RealConnection that carries the exchange.
 */
package app.core;

import okhttp3.Request;
import okhttp3.Response;
import okio.Sink;
import okio.Source;

import okhttp3.internal.connection.RealConnection;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {
  Sink createRequestBody(Request request, long contentLength);

  void writeRequestHeaders(Request request);

  void flushRequest();

  void finishRequest();

  Response.Builder readResponseHeaders(boolean expectContinue);

  long reportedContentLength(Response response);

  Source openResponseBody(Response response);

  void cancel();

  RealConnection connection();
}
