/*
 * Maps a raw zzbwa response to ResponseData, built with a parser over its j field, then stores it
 * in the handler and returns the handler's result. Any other input type fails the cast with
 * ClassCastException.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbwa;

public final class ResponseMapper implements Mapper {
  public final ResponseHandler handler;

  public ResponseMapper(ResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public final Object apply(Object responseInput) {
    zzbwa raw = (zzbwa) responseInput;
    ResponseData data = new ResponseData(raw, new ResponseParser(raw.j), null);
    ResponseHandler.store(this.handler, data);

    return ResponseHandler.result(this.handler);
  }
}
