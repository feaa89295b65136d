/*
 * Feeds a ViewPager with ad cards, each page inflated from a layout and filled with a title and
 * text taken from string resource ids held in a CardItem. addCardItem appends to two parallel
 * lists kept the same length, instantiateItem inflates and binds the page and records its CardView
 * in that position's slot, and destroyItem clears the slot again.
 */
package br.com.draroren.banca.authenticated.userplan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import br.com.draroren.banca.R;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {

    private List<CardItem> mData;
    private List<CardView> mViews;

    public AdsPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {
        // A null placeholder keeps mViews as long as mData, so the set(position, ...) calls below
        // never go out of range.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_user_plan_ads, container, false);
        // Inflation used attachToRoot false, so the view is added here; it is also returned as the
        // page key, matched by identity in isViewFromObject.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.paymentwall_ads_cardview);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView titleTextView = view.findViewById(R.id.paymentwall_ads_textview_title);
        TextView contentTextView = view.findViewById(R.id.paymentwall_ads_content);
        titleTextView.setText(item.getTitle());
        contentTextView.setText(item.getText());
    }

    @Override
    public float getPageWidth(int position) {
        // 1f makes each page take the full width of the pager.
        return 1f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // ####### Class to abstract the Data on the Ads Item #######
    public static class CardItem {
        /**
         * Resource ids, not literal text: bind passes them to TextView.setText(int).
         */
        private int mTitleResource;
        private int mTextResource;

        public CardItem(int title, int text) {
            mTitleResource = title;
            mTextResource = text;
        }

        public int getText() {
            return mTextResource;
        }

        public int getTitle() {
            return mTitleResource;
        }
    }
}
