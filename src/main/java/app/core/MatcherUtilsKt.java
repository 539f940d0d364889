/*
 * Adapts java.util.regex matching to Kotlin's match types. The public wrappers forward to helpers:
 * findMatchAt searches from index i, and matchWhole requires the entire region to match; both
 * return null on failure or a MatcherMatchResult built over the same matcher. rangeOf and
 * groupRangeAt turn the start and end offsets of a match or group into an IntRange through
 * IntMath.until.
 */
package app.core;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.text.MatcherMatchResult;

public abstract class MatcherUtilsKt {
    public static final kotlin.text.MatchResult findNextMatch(Matcher matchEntire, int i, CharSequence input) {
        return findMatchAt(matchEntire, i, input);
    }

    public static final kotlin.text.MatchResult matchEntire(Matcher matchEntire, CharSequence input) {
        return matchWhole(matchEntire, input);
    }

    public static final IntRange toRange(MatchResult toRange) {
        return rangeOf(toRange);
    }

    public static final IntRange toRangeAt(MatchResult toRangeAt, int i) {
        return groupRangeAt(toRangeAt, i);
    }

    public static final kotlin.text.MatchResult findMatchAt(Matcher matcher, int i, CharSequence input) {
        // find(i) resets the matcher before searching and throws IndexOutOfBoundsException when i
        // lies outside the input.
        if (!matcher.find(i)) {
            return null;
        }
        return new MatcherMatchResult(matcher, input);
    }

    public static final kotlin.text.MatchResult matchWhole(Matcher matcher, CharSequence input) {
        if (!matcher.matches()) {
            return null;
        }
        return new MatcherMatchResult(matcher, input);
    }

    public static final IntRange rangeOf(MatchResult matcher) {
        return IntMath.until(matcher.start(), matcher.end());
    }

    public static final IntRange groupRangeAt(MatchResult matcher, int i) {
        // Matcher reports start -1 and end -1 for a group that did not take part in the match, and
        // those values go straight into the range.
        return IntMath.until(matcher.start(i), matcher.end(i));
    }
}
