/*
 * Splitting strategy that makes a SplitIterator over the text for a splitter. The limit argument
 * is discarded.
 */
package app.core;

import java.util.Iterator;

public final class SplitIteratorFactory implements SplitterStrategy {
  public SplitIteratorFactory(int limit) {}

  @Override
  public final Iterator iterator(TextSplitter splitter, CharSequence toSplit) {
    return new SplitIterator(this, splitter, toSplit);
  }
}
