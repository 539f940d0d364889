package app.core;

/**
 * Builder that merges from a message or an input stream, then builds.
 */
public interface MessageBuilder {
    Object build();

    MessageBuilder mergeFrom(ProtoMessage message);

    MessageBuilder mergeFromStream(ProtoInput input);
}
