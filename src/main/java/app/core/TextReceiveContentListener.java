/*
 * Pastes received content into a TextView's editable text. Content with source value 2 is returned
 * unhandled. Otherwise each clip item is coerced to text and inserted at the selection, with a
 * newline before each item after the first. Returning null tells the caller that everything was
 * consumed.
 */
package app.core;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class TextReceiveContentListener implements OnReceiveContentListener {
    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            new StringBuilder().append("onReceive: ").append(payload);
        }
        if (payload.getSource() == 2) {
            return payload;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean z2 = false;
        // Example: items "a", null and "b" replacing the selection "xy" give "a\nb"; the null item
        // is skipped and adds no blank line.
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence coerceClipItem = coerceClipItem(context, clip.getItemAt(i), flags);
            if (coerceClipItem != null) {
                if (!z2) {
                    insertText(editable, coerceClipItem);
                    z2 = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerceClipItem);
                }
            }
        }
        return null;
    }

    public static CharSequence coerceClipItem(Context context, ClipData.Item item, int i) {
        // With flag bit 1 clear, styling is kept; with it set, plain text is wanted, so a Spanned
        // result is turned into a String to drop its spans.
        if ((i & 1) == 0) {
            return item.coerceToStyledText(context);
        }
        CharSequence coerceToText = item.coerceToText(context);
        return coerceToText instanceof Spanned ? ((Spanned) coerceToText).toString() : coerceToText;
    }

    public static void insertText(Editable editable, CharSequence charSequence) {
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Orders the two ends and clamps them to 0, so a backwards or missing (-1) selection still
        // gives a valid range; for example start 5 and end 2 replace the range 2 to 5.
        int max = Math.max(0, Math.min(selectionStart, selectionEnd));
        int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
        // The cursor is set to the end of the range before replacing, so it ends up after the
        // inserted text, where the newline inserts in onReceiveContent expect it.
        Selection.setSelection(editable, max2);
        editable.replace(max, max2, charSequence);
    }
}
