package app.core;

import okhttp3.internal.connection.RealConnection;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {
  /**
   * The caller writes the request body through the returned sink, sized by contentLength.
   */
  RequestBodySink createRequestBody(Request request, long contentLength);

  void writeRequestHeaders(Request request);

  void flushRequest();

  void finishRequest();

  Response2.Builder readResponseHeaders(boolean expectContinue);

  long reportedContentLength(Response2 response);

  ResponseBodySource openResponseBody(Response2 response);

  void cancel();

  RealConnection connection();
}
