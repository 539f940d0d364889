package app.core;

/**
 * Item held by a NodeChain.
 */
public interface ChainItem {
}
