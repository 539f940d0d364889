package app.core;

/**
 * Declares nothing itself. It combines MainDispatcher with the ContentHandler contract for
 * subclasses.
 */
public abstract class BaseContentHolder extends MainDispatcher implements ContentHandler {
}
