/*
 * Collects the settings of one WebVTT cue and converts them into an ExoPlayer Cue.Builder. Unset
 * position, anchor and line values are filled from the alignment and line type, and the size is
 * capped to the space the position leaves.
 */
package app.core;

import android.text.Layout;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Log;

public final class WebvttCueBuilder {
    public long endTime;
    public float linePosition;
    public CharSequence text;
    public int textAlignment;
    public float textPosition;
    public int textPositionAnchor;
    public float textSize;
    public long startTime = 0;
    public int lineType = 1;
    public int positionAnchor = 0;
    public int verticalType = Integer.MIN_VALUE;

    public WebvttCueBuilder() {
        this.endTime = 0;
        this.textAlignment = 2;
        this.linePosition = -3.4028235E38f;
        this.textPosition = -3.4028235E38f;
        this.textPositionAnchor = Integer.MIN_VALUE;
        this.textSize = 1.0f;
    }

    public final Cue.Builder build() {
        // -3.4028235E38f and Integer.MIN_VALUE mark values that were not set.
        float position = this.textPosition;
        if (position == -3.4028235E38f) {
            int align = this.textAlignment;
            // Alignment 4 gives position 0.0, alignment 5 gives 1.0, and every other value gives
            // 0.5.
            position = align != 4 ? align != 5 ? 0.5f : 1.0f : 0.0f;
        }
        int anchor = this.textPositionAnchor;
        if (anchor == Integer.MIN_VALUE) {
            int align = this.textAlignment;
            // Alignments 1 and 4 anchor at 0, alignments 3 and 5 at 2, and anything else at 1.
            anchor = (align == 1 || align == 4) ? 0 : (align == 3 || align == 5) ? 2 : 1;
        }
        Cue.Builder cue = new Cue.Builder();
        Layout.Alignment alignment = null;
        switch (this.textAlignment) {
            case 1:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 3:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case 4:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 5:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                // An unknown alignment only logs. setTextAlignment then receives null, and the
                // defaults above have already fallen back to position 0.5 and anchor 1.
                Log.w("WebvttCueParser", "Unknown textAlignment: " + this.textAlignment);
                break;
        }
        cue.setTextAlignment(alignment);
        float line = this.linePosition;
        // With lineType 0, an unset line or one outside 0 to 1 becomes 1.0. With any other line
        // type, an unset line keeps the unset marker and a set line is kept as is.
        if ((line != -3.4028235E38f && this.lineType == 0 && (line < 0.0f || line > 1.0f)) || line == -3.4028235E38f) {
            line = this.lineType == 0 ? 1.0f : line;
        }
        cue.setLine(line, this.lineType);
        cue.setLineAnchor(this.positionAnchor);
        cue.setPosition(position);
        cue.setPositionAnchor(anchor);
        float size = this.textSize;
        // The size is capped by the room left on the anchored side of the position.
        if (anchor == 0) {
            position = 1.0f - position;
        } else if (anchor == 1) {
            // For example, position 0.3 with anchor 1 leaves 0.6, and position 0.8 leaves 0.4, so
            // a size of 1.0 becomes 0.6 or 0.4. Anchor 2 keeps the position itself as the limit.
            position = position <= 0.5f ? position + position : (1.0f - position) + (1.0f - position);
        } else if (anchor != 2) {
            throw new IllegalStateException(String.valueOf(anchor));
        }
        cue.setSize(Math.min(size, position));
        cue.setVerticalType(this.verticalType);
        CharSequence charSequence = this.text;
        // Text is set only when present, so a cue without text keeps whatever default Cue.Builder
        // has.
        if (charSequence != null) {
            cue.setText(charSequence);
        }
        return cue;
    }
}
