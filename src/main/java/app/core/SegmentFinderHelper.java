/*
 * Finds the text range of a layout that falls inside a rectangle. It picks a segment finder from
 * the granularity and passes the caller's pair test on to Layout.getRangeForRect.
 */
package app.core;

import android.graphics.RectF;
import android.text.SegmentFinder;

public final class SegmentFinderHelper {
    public static final SegmentFinderHelper instance = new SegmentFinderHelper();

    public static final boolean testSegmentPair(BinaryFunction isSegmentAccepted, RectF first, RectF second) {
        // The function must return a Boolean; any other result type makes the cast throw.
        return ((Boolean)isSegmentAccepted.invoke(first, second)).booleanValue();
    }

    public final int[] findSegmentsInRect(LayoutWrapper layout, RectF rect, int granularity, BinaryFunction isSegmentAccepted) {
        SegmentFinder segmentFinder;
        // Granularity 1 splits by words using the layout's word iterator; any other value splits
        // by grapheme after a support check.
        if(granularity == 1) {
            segmentFinder = WordSegmentFinders.INSTANCE.toSegmentFinder(new WordSegmenter(layout.getText(), layout.getWordIterator()));
        }
        else {
            SegmentFinderSupport.check();
            segmentFinder = (SegmentFinder)GraphemeSegmentFinders.create(layout.getText(), layout.getTextPaint());
        }
        return layout.getLayout().getRangeForRect(rect, segmentFinder, (RectF first, RectF second) -> testSegmentPair(isSegmentAccepted, first, second));
    }
}
