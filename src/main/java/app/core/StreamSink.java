/*
 * Byte sink contract for single bytes or whole streams, with flush, close and reconfiguration.
 */
package app.core;

import java.io.InputStream;

public interface StreamSink {
   void writeByte(int byteValue);

   void writeFrom(InputStream source);

   void flush();

   void close();

   boolean isClosed();

   StreamSink withConfig(SinkConfig config);
}
