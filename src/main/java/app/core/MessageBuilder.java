package app.core;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;

/**
 * Builder that merges from a message or an input stream, then builds.
 */
public interface MessageBuilder {
    Object build();

    MessageBuilder mergeFrom(MessageLite message);

    MessageBuilder mergeFromStream(CodedInputStream input);
}
