/*
 * Immutable paywall row. The type picks the layout in StoreAdapter. Title and content are
 * CharSequence so that HTML-formatted text can be passed in. The listener runs when the row is
 * released.
 */
package br.com.draroren.banca.authenticated.paymentwall;

public class StoreModel {
    private String mIconUrl;
    private CharSequence mTitle;
    private CharSequence mContent;
    private PaymentWallStoreButtonListener mListener;
    private PaymentwallStoreType mType;

    public StoreModel(PaymentwallStoreType mType, String mIconUrl, CharSequence mTitle, CharSequence mContent,
            PaymentWallStoreButtonListener mListener) {
        this.mIconUrl = mIconUrl;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mListener = mListener;
        this.mType = mType;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public PaymentWallStoreButtonListener getListener() {
        return mListener;
    }

    public PaymentwallStoreType getType() {
        return mType;
    }

    /**
     * Called from the row's touch listener on ACTION_UP.
     */
    public interface PaymentWallStoreButtonListener {
        void onActionUp();
    }

    /**
     * Ordinals serve as RecyclerView view types in StoreAdapter.
     */
    public enum PaymentwallStoreType {
        STORE,
        SUBSCRIBED
    }
}
