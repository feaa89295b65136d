/*
 * Keeps one horizontal RecyclerView item per thumb, where a thumb holds one page index or, in
 * landscape, two adjacent dual page indices. thumbOpen stores the document and listener and builds
 * the thumbs, and setOrientation rebuilds them. thumbGotoPage and setProgressLimit only change
 * state that binding reads, then rebind every item. Binding derives each item's label, highlight,
 * dimming and aspect ratio from that shared state.
 */
package br.com.draroren.contentpdf.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radaee.pdf.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's strip of page thumbnails: a tap goes to that page, the current page is highlighted and the
 * pages beyond the allowed (paid) portion are dimmed.
 */
public class PDFThumbView extends RecyclerView {

    public interface PDFThumbListener {
        /**
         * Receives the 0-based index of the first page in the tapped thumb.
         */
        void OnPageClicked(int pageno);
    }

    private static final float LOCKED_ALPHA = 0.4f;
    private static final int CURRENT_COLOR = Color.WHITE;
    private static final int OTHER_COLOR = Color.LTGRAY;

    /**
     * Each entry is an array of one or two 0-based page indices, in page order.
     */
    private final List<int[]> thumbs = new ArrayList<>();
    private Document document;
    private PDFThumbListener listener;
    private boolean[] dualPages;
    private boolean landscape;
    /**
     * Starts at Integer.MAX_VALUE, so no thumb is dimmed until setProgressLimit is called.
     */
    private int allowedPages = Integer.MAX_VALUE;
    private int currentPage;

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ThumbAdapter());
        // This only sets the starting layout; setOrientation must be called when the orientation
        // changes.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @param dualPages per page, whether the reader shows it beside its neighbour when in landscape
     */
    public void thumbOpen(Document document, PDFThumbListener listener, boolean rtol, boolean[] dualPages) {
        this.document = document;
        this.listener = listener;
        this.dualPages = dualPages;
        ((LinearLayoutManager) getLayoutManager()).setReverseLayout(rtol);
        // Must run after dualPages is stored, because pairing reads it.
        buildThumbs();
    }

    public void thumbClose() {
        // currentPage and the progress limit are kept, so a later thumbOpen starts with them.
        document = null;
        listener = null;
        thumbs.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void thumbGotoPage(int pageno) {
        currentPage = pageno;
        getAdapter().notifyDataSetChanged();
        // Scrolls to the first thumb that holds the page; when no thumb holds it, for example with
        // no document open, only the highlight changes.
        for (int i = 0; i < thumbs.size(); i++) {
            if (contains(thumbs.get(i), pageno)) {
                scrollToPosition(i);
                return;
            }
        }
    }

    public void setOrientation(int orientation) {
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        buildThumbs();
    }

    public void setProgressLimit(int totalPages, int allowedPages) {
        // Example: 10 pages with 3 allowed leaves pages 3 to 9, labelled 4 to 10, dimmed.
        this.allowedPages = Math.min(totalPages, allowedPages);
        getAdapter().notifyDataSetChanged();
    }

    // one thumb per page; in landscape two neighbouring dual pages share a thumb, as on the reader's spread
    private void buildThumbs() {
        thumbs.clear();
        int count = document != null ? document.GetPageCount() : 0;
        // Example: in landscape, five pages that are all dual give thumbs [0,1], [2,3] and [4];
        // the extra page++ skips the partner that was just paired.
        for (int page = 0; page < count; page++) {
            if (landscape && page + 1 < count && isDual(page) && isDual(page + 1)) {
                thumbs.add(new int[]{page, page + 1});
                page++;
            } else {
                thumbs.add(new int[]{page});
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    private boolean isDual(int page) {
        // With no array, or a page past the array's end, the page counts as single.
        return dualPages != null && page < dualPages.length && dualPages[page];
    }

    private static boolean contains(int[] pages, int page) {
        // Checking both ends covers every page, because a thumb holds at most two pages.
        return pages[0] == page || pages[pages.length - 1] == page;
    }

    private float getAspect(int[] pages) {
        float aspect = 0;
        for (int page : pages) {
            float height = document != null ? document.GetPageHeight(page) : 0;
            // Widths add, so a pair is about twice as wide as one page; a page with no height, or
            // no document, counts as 0.7.
            aspect += height > 0 ? document.GetPageWidth(page) / height : 0.7f;
        }
        return aspect;
    }

    private static class ThumbItemView extends TextView {
        private float aspect = 0.7f;

        ThumbItemView(Context context) {
            super(context);
        }

        // as tall as the strip (at most 80dp when the strip wraps it), as wide as its pages at that height
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = Math.round(80 * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Example: an item 200 px tall with aspect 0.7 is measured 140 px wide.
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(height * aspect), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private class ThumbAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThumbItemView view = new ThumbItemView(parent.getContext());
            int margin = Math.round(4 * parent.getResources().getDisplayMetrics().density);
            // The width wraps so that onMeasure can set it from the aspect, and the height follows
            // the strip.
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(new LayoutParams(params));
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            view.setTextColor(Color.DKGRAY);
            // The empty body subclasses RecyclerView.ViewHolder, which is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int[] pages = thumbs.get(position);
            ThumbItemView view = (ThumbItemView) holder.itemView;
            view.aspect = getAspect(pages);
            // Labels are 1-based: page 0 alone shows "1", and the pair [2,3] shows "3-4".
            view.setText(pages.length == 1 ? String.valueOf(pages[0] + 1) : (pages[0] + 1) + "-" + (pages[1] + 1));
            view.setBackgroundColor(contains(pages, currentPage) ? CURRENT_COLOR : OTHER_COLOR);
            // Dimming depends only on the thumb's first page.
            view.setAlpha(pages[0] >= allowedPages ? LOCKED_ALPHA : 1f);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnPageClicked(pages[0]);
                }
            });
            // A recycled view may receive a new aspect, so layout is requested again to rerun
            // onMeasure.
            view.requestLayout();
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }
    }
}
