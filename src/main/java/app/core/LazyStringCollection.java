package app.core;

import com.google.protobuf.ByteString;
import java.util.List;

/**
 * List of strings that may keep some elements as raw bytes.
 */
public interface LazyStringCollection extends List {
    void addByteString(ByteString element);

    Object getRaw(int index);

    List getUnderlyingElements();

    LazyStringCollection getUnmodifiableView();
}
