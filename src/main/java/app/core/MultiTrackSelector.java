/*
 * Maps track groups onto two renderers and then turns a subclass's choice into per-group track
 * info. selectAllTracks gives each group to the renderer with the highest support level, or to a
 * third unmapped slot when neither supports it, and packs the result into MappedTrackData. It then
 * calls the abstract selectTracks and builds a TrackGroupInfo for every group, marking the tracks
 * that the returned selection covers. Only renderer indices 0 and 1 are read, so the renderers
 * array needs at least two entries.
 */
package app.core;

import android.util.Pair;

import com.google.android.gms.internal.ads.zzgax;

import java.util.Arrays;
import java.util.List;

public abstract class MultiTrackSelector extends BaseTrackSelector {
    /**
     * The returned pair holds renderer configurations first and, second, an array of selection
     * entries indexed by renderer.
     */
    public abstract Pair selectTracks(MappedTrackData mappedTrackData, int[][][] formatSupport, int[] mixedTypeSupport, MediaPeriodPosition position, PlaybackTimeline timeline);

    @Override
    public final void onSelectionActivated(Object info) {
        MappedTrackData mappedTrackData = (MappedTrackData) info;
    }

    @Override
    public final TrackSelectionResult selectAllTracks(RendererInfo[] renderers, TrackGroupList trackGroups, MediaPeriodPosition position, PlaybackTimeline timeline) {
        // Slots 0 and 1 belong to the renderers and slot 2 collects unmapped groups. Each slot's
        // arrays are sized for every group, since any group might land there.
        int[] groupCounts = new int[3];
        MediaSource2[][] groupsByRenderer = new MediaSource2[3][];
        int[][][] formatSupport = new int[3][][];
        for (int i = 0; i < 3; i++) {
            int length = trackGroups.length;
            groupsByRenderer[i] = new MediaSource2[length];
            formatSupport[i] = new int[length][];
        }
        int[] mixedTypeSupport = new int[2];
        for (int i = 0; i < 2; i++) {
            mixedTypeSupport[i] = renderers[i].zze();
        }
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            MediaSource2 group = trackGroups.get(groupIndex);
            int groupType = group.type;
            // Index 2 stands for "no renderer": such groups end up unmapped.
            int bestRenderer = 2;
            int bestSupport = 0;
            boolean bestIsUnassigned = true;
            for (int rendererIndex = 0; rendererIndex < 2; rendererIndex++) {
                RendererInfo renderer = renderers[rendererIndex];
                int support = 0;
                for (int formatIndex = 0; formatIndex < group.length; formatIndex++) {
                    // A group's support on a renderer is the highest value, over all its formats,
                    // of the low three bits of that renderer's format support.
                    support = Math.max(support, renderer.formatSupport(group.getFormat(formatIndex)) & 7);
                }
                // True while this renderer has not yet received any group.
                boolean unassigned = groupCounts[rendererIndex] == 0;
                // A strictly higher support wins. On a tie, a type-5 group moves to a renderer
                // that has no groups yet, but only if the current best already has one. For
                // example, with support 3 on both renderers and renderer 0 already holding a
                // group, a type-5 group goes to renderer 1 and any other group stays on renderer
                // 0. Because bestSupport starts at 0, a group with support 0 on both renderers
                // stays unmapped.
                if (support <= bestSupport) {
                    if (support == bestSupport && groupType == 5 && !bestIsUnassigned && unassigned) {
                        bestRenderer = rendererIndex;
                        bestSupport = support;
                        bestIsUnassigned = true;
                    }
                } else {
                    bestIsUnassigned = unassigned;
                    bestRenderer = rendererIndex;
                    bestSupport = support;
                }
            }
            int[] groupFormatSupport;
            // Unmapped groups get all-zero format support. Mapped groups keep the full support
            // values, not only the low three bits.
            if (bestRenderer == 2) {
                groupFormatSupport = new int[group.length];
            } else {
                RendererInfo renderer = renderers[bestRenderer];
                groupFormatSupport = new int[group.length];
                for (int formatIndex = 0; formatIndex < group.length; formatIndex++) {
                    groupFormatSupport[formatIndex] = renderer.formatSupport(group.getFormat(formatIndex));
                }
            }
            // Appends the group to its chosen slot, and groupCounts records how many entries of
            // each oversized array are in use.
            int count = groupCounts[bestRenderer];
            groupsByRenderer[bestRenderer][count] = group;
            formatSupport[bestRenderer][count] = groupFormatSupport;
            groupCounts[bestRenderer] = count + 1;
        }
        TrackGroupList[] rendererTrackGroups = new TrackGroupList[2];
        String[] rendererNames = new String[2];
        int[] rendererTrackTypes = new int[2];
        for (int i = 0; i < 2; i++) {
            int count = groupCounts[i];
            // Each renderer's arrays are trimmed to the used count before MappedTrackData is
            // built, so later lookups by group index stay within range.
            rendererTrackGroups[i] = new TrackGroupList((MediaSource2[]) ArrayHelper.copyOf(groupsByRenderer[i], count));
            formatSupport[i] = (int[][]) ArrayHelper.copyOf(formatSupport[i], count);
            rendererNames[i] = renderers[i].getName();
            rendererTrackTypes[i] = renderers[i].zzb();
        }
        int unmappedCount = groupCounts[2];
        // Unmapped groups are trimmed in the same way into a list of their own.
        TrackGroupList unmappedTrackGroups = new TrackGroupList((MediaSource2[]) ArrayHelper.copyOf(groupsByRenderer[2], unmappedCount));
        MappedTrackData mappedTrackData = new MappedTrackData(rendererNames, rendererTrackTypes, rendererTrackGroups, mixedTypeSupport, formatSupport, unmappedTrackGroups);
        Pair selection = selectTracks(mappedTrackData, formatSupport, mixedTypeSupport, position, timeline);
        TrackSelectionEntry[] selections = (TrackSelectionEntry[]) selection.second;
        // One list is made per selection entry and later indexed by renderer, so the selection
        // array needs at least two entries.
        List[] selectionLists = new List[selections.length];
        for (int i = 0; i < selections.length; i++) {
            TrackSelectionEntry entry = selections[i];
            selectionLists[i] = entry != null ? zzgax.D(entry) : zzgax.z();
        }
        ListBuilder builder = new ListBuilder();
        for (int rendererIndex = 0; rendererIndex < 2; rendererIndex++) {
            TrackGroupList rendererGroups = mappedTrackData.getRendererTrackGroups(rendererIndex);
            List list = selectionLists[rendererIndex];
            for (int groupIndex = 0; groupIndex < rendererGroups.length; groupIndex++) {
                MediaSource2 group = rendererGroups.get(groupIndex);
                // A nonzero value from getAdaptiveSupport, queried with false as the third
                // argument, marks the whole group as adaptive.
                boolean adaptive = mappedTrackData.getAdaptiveSupport(rendererIndex, groupIndex, false) != 0;
                int length = group.length;
                int[] trackSupport = new int[length];
                boolean[] selected = new boolean[length];
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    // Only the low three bits of each track's support are recorded.
                    trackSupport[trackIndex] = mappedTrackData.getTrackSupport(rendererIndex, groupIndex, trackIndex) & 7;
                    int entryIndex = 0;
                    boolean isSelected;
                    while (true) {
                        if (entryIndex >= list.size()) {
                            isSelected = false;
                            break;
                        }
                        TrackSelectionEntry entry = (TrackSelectionEntry) list.get(entryIndex);
                        // A track counts as selected when some entry for this renderer refers to
                        // an equal group and zzb does not return -1 for the track index. The first
                        // match ends the search.
                        if (entry.zze().equals(group) && entry.zzb(trackIndex) != -1) {
                            isSelected = true;
                            break;
                        }
                        entryIndex++;
                    }
                    selected[trackIndex] = isSelected;
                }
                builder.add(new TrackGroupInfo(group, adaptive, trackSupport, selected));
            }
        }
        TrackGroupList unmapped = mappedTrackData.getUnmappedTrackGroups();
        // Unmapped groups are added after all renderer groups. They are never adaptive, have zero
        // support and have no selected tracks.
        for (int groupIndex = 0; groupIndex < unmapped.length; groupIndex++) {
            MediaSource2 group = unmapped.get(groupIndex);
            int[] trackSupport = new int[group.length];
            Arrays.fill(trackSupport, 0);
            boolean[] selected = new boolean[group.length];
            builder.add(new TrackGroupInfo(group, false, trackSupport, selected));
        }
        TrackInfoList trackInfo = new TrackInfoList(builder.build());
        // The same second element is cast here to SelectedTrack[] after being read as
        // TrackSelectionEntry[] above, so its runtime type must satisfy both casts.
        return new TrackSelectionResult((RendererConfig[]) selection.first, (SelectedTrack[]) selection.second, trackInfo, mappedTrackData);
    }
}
