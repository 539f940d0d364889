/*
 * Track option that records whether its format's support level passes FormatSupport.isSupported.
 * Candidates are ordered by the format's sort key, captured at construction.
 */
package app.core;

public final class TrackCandidate extends TrackBase implements Comparable {
    public final int preferred;
    public final int sequenceNumber;

    public TrackCandidate(int index, MediaSource2 trackGroup, int trackIndex, Format format, int support) {
        super(index, trackGroup, trackIndex);
        // preferred is 1 when the support check passes and 0 otherwise. The format's
        // allowUnsupported flag is passed to the check.
        this.preferred = FormatSupport.isSupported(support, format.allowUnsupported) ? 1 : 0;
        this.sequenceNumber = trackFormat.sortKey();
    }

    @Override // app.core.TrackBase
    public final int getPreferred() {
        return this.preferred;
    }

    @Override // app.core.TrackBase
    public final boolean isCompatible(TrackBase trackBase) {
        TrackCandidate requestedTrack = (TrackCandidate) trackBase;
        // Always returns false, so no two candidates count as compatible. The cast still throws
        // for anything other than a TrackCandidate.
        return false;
    }

    public final int compareSequence(TrackCandidate requestedTrack) {
        // Integer.compare avoids the overflow that subtracting two sort keys could cause.
        return Integer.compare(this.sequenceNumber, requestedTrack.sequenceNumber);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return compareSequence((TrackCandidate) obj);
    }
}
