/*
 * Renders StoreModel rows in two layouts, chosen by each model's type. STORE rows show an icon, a
 * title and a subtitle, while SUBSCRIBED rows show only a title. Both use a touch listener that
 * marks the row selected while it is pressed and fires the model's listener when the finger is
 * lifted.
 */
package br.com.draroren.banca.authenticated.paymentwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ImageLoader;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<StoreModel> mData;
    private Context mContext;

    public StoreAdapter(ArrayList<StoreModel> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, which onCreateViewHolder turns back through
        // values()[viewType]. For example, SUBSCRIBED gives 1, which inflates the subscribed
        // layout.
        return mData.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        switch (StoreModel.PaymentwallStoreType.values()[viewType]) {
            case STORE:
                {
                    View view = LayoutInflater.from(group.getContext())
                            .inflate(R.layout.item_paymentwall_store, group, false);
                    return new StoreHolder(view);
                }
            case SUBSCRIBED:
                {
                    View view = LayoutInflater.from(group.getContext())
                            .inflate(R.layout.item_paymentwall_subscribed, group, false);
                    return new SubscribedHolder(view);
                }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mData.get(position).getType()) {
            case STORE:
                {
                    StoreHolder storeHolder = (StoreHolder) holder;
                    storeHolder.mTextViewTitle.setText(mData.get(position).getTitle());
                    storeHolder.mTextViewContent.setText(mData.get(position).getContent());
                    // The placeholder is used both while loading and on error. Only a successful
                    // load sets the drawable, because the fail and start callbacks are empty.
                    ImageLoader.loadImageAsync(mContext, mData.get(position).getIconUrl(),
                            R.drawable.placeholder_conteudo,
                            R.drawable.placeholder_conteudo, new BancahB2cTarget() {
                        @Override
                        protected void onLoad(Drawable drawable) {
                            storeHolder.mImageViewIcon.setImageDrawable(drawable);
                        }

                        @Override
                        protected void onLoadFail(Drawable drawable) {}

                        @Override
                        protected void onLoadStart(Drawable drawable) {}
                    });
                    // Returning true consumes every event, so no click listener is involved. The
                    // callback fires on any ACTION_UP, wherever the finger is lifted, while
                    // ACTION_CANCEL only clears the pressed state. The model is looked up by the
                    // position captured at bind time.
                    storeHolder.mRoot.setOnTouchListener((view, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                storeHolder.mRoot.setSelected(true);
                                break;
                            case MotionEvent.ACTION_UP:
                                mData.get(position).getListener().onActionUp();
                                storeHolder.mRoot.setSelected(false);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                storeHolder.mRoot.setSelected(false);
                                break;
                            default:
                                break;
                        }
                        return true;
                    });
                    break;
                }
            case SUBSCRIBED:
                {
                    SubscribedHolder subscribedHolder = (SubscribedHolder) holder;
                    subscribedHolder.mTextViewTitle.setText(mData.get(position).getTitle());
                    // Same press handling as the store row, without any image to load.
                    subscribedHolder.mRoot.setOnTouchListener((view, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                subscribedHolder.mRoot.setSelected(true);
                                break;
                            case MotionEvent.ACTION_UP:
                                mData.get(position).getListener().onActionUp();
                                subscribedHolder.mRoot.setSelected(false);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                subscribedHolder.mRoot.setSelected(false);
                                break;
                            default:
                                break;
                        }
                        return true;
                    });
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the root and title views of the subscribed row layout.
     */
    class SubscribedHolder extends RecyclerView.ViewHolder {
        final RelativeLayout mRoot;
        final TextView mTextViewTitle;

        SubscribedHolder(View view) {
            super(view);
            mRoot = (RelativeLayout) view.findViewById(R.id.item_paymentwall_subscribed_relativelayout_root);
            mTextViewTitle = (TextView) view.findViewById(R.id.item_paymentwall_subscribed_textview_title);
        }
    }

    /**
     * Caches the root, icon, title and subtitle views of the store row layout.
     */
    class StoreHolder extends RecyclerView.ViewHolder {
        final RelativeLayout mRoot;
        final ImageView mImageViewIcon;
        final TextView mTextViewTitle;
        final TextView mTextViewContent;

        StoreHolder(View view) {
            super(view);
            mRoot = (RelativeLayout) view.findViewById(R.id.item_paymentwall_store_relativelayout_root);
            mImageViewIcon = (ImageView) view.findViewById(R.id.item_paymentwall_store_imageview_icon);
            mTextViewTitle = (TextView) view.findViewById(R.id.item_paymentwall_store_textview_title);
            mTextViewContent = (TextView) view.findViewById(R.id.item_paymentwall_store_textview_content);
        }
    }
}
