/*
 * RecyclerView adapter for a fixed list of three required documents framed by two header rows.
 * getItemViewType decides by position whether a row is a header or a document. onCreateViewHolder
 * inflates the matching layout for that type, and onBindViewHolder fills it. Document rows map to
 * items[position - 1]. The two headers differ only by position and get different padding and text.
 */
package app.ray.smartdriver.osago;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.core.DimensionUtils;
import app.core.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

public final class DocsAdapter extends RecyclerView.Adapter {

    /**
     * Holds two resource ids, a drawable for the preview and a string for the caption.
     */
    public static final class DocItem {
        public final int iconRes;
        public final int titleRes;

        public DocItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final int getTitleRes() {
            return titleRes;
        }
    }

    public static final class DocViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView info;

        /**
         * Both views are looked up once here. If the inflated layout lacks either id, the null
         * check throws at holder creation rather than at bind time.
         */
        public DocViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            View findViewById = view.findViewById(R.id.ivOsagoDocPreview);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.preview = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvOsagoDocInfo);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.info = (TextView) findViewById2;
        }

        public final ImageView getPreview() {
            return preview;
        }

        public final TextView getInfo() {
            return info;
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public HeaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The header layout's root must itself be a TextView, or this cast fails.
            this.text = (TextView) view;
        }

        public final TextView getText() {
            return text;
        }
    }

    /**
     * The two view types must differ. onCreateViewHolder tests itemViewType first, so equal values
     * would inflate every row as a document.
     */
    public int headerViewType = 0;
    public final int itemViewType = 1;
    /**
     * Insertion order is display order. Each element is a DocItem, cast back in onBindViewHolder.
     */
    public final ArrayList items;

    public DocsAdapter() {
        super();

        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        arrayList.add(new DocItem(R.drawable.osago_sts, R.string.OsagoNeedDocsSTS));
        arrayList.add(new DocItem(R.drawable.osago_vu, R.string.OsagoNeedDocsVu));
        arrayList.add(new DocItem(R.drawable.osago_passport, R.string.OsagoNeedDocsPassport));
    }

    // The list is framed by a header row before and after the documents.
    @Override
    public int getItemCount() {
        // With three documents the count is 5: headers at positions 0 and 4, documents at 1 to 3.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first and last positions are headers. For a count of 5, position 4 equals 5 - 1
        // and returns headerViewType, while position 2 returns itemViewType.
        if (position != 0 && position != getItemCount() - 1) {
            return itemViewType;
        }
        return headerViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        if (holder instanceof DocViewHolder) {
            // Subtracting one skips the leading header, so position 1 binds items[0], the first
            // document added.
            Object item = items.get(position - 1);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            DocItem doc = (DocItem)item;

            DocViewHolder doc_holder = (DocViewHolder)holder;
            ViewUtils.setImageRes(doc_holder.getPreview(), doc.getIconRes());
            ViewUtils.setTextRes(doc_holder.getInfo(), doc.getTitleRes());
        } else if (holder instanceof HeaderViewHolder) {
            // Both header branches set padding and text on every bind. A recycled header holder
            // may previously have shown the other header, so neither value can be left from an
            // earlier bind.
            if (position == 0) {
                HeaderViewHolder header = (HeaderViewHolder)holder;
                TextView textView = header.getText();
                Context context = header.getText().getContext();
                Intrinsics.checkNotNull(context, "context");
                // The top header gets 16dp of top padding converted to pixels, and the bottom
                // header below gets 24dp.
                textView.setPadding(0, DimensionUtils.toPixels(context, R.dimen.Common_Padding_16dp), 0, 0);
                ViewUtils.setTextRes(header.getText(), R.string.OsagoNeedDocsDesc);
            } else {
                HeaderViewHolder header = (HeaderViewHolder)holder;
                TextView textView = header.getText();
                Context context = header.getText().getContext();
                Intrinsics.checkNotNull(context, "context");
                textView.setPadding(0, DimensionUtils.toPixels(context, R.dimen.Common_Padding_24dp), 0, 0);
                ViewUtils.setTextRes(header.getText(), R.string.OsagoNeedDocsDiagnosticCard);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder result;

        if (viewType == itemViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.osago_doc_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            result = new DocViewHolder(view);
        } else if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.osago_need_doc_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            result = new HeaderViewHolder(view);
        } else {
            // Any view type other than the two defined ones is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Несуществующий холдер");
        }

        return result;
    }
}
