/*
 * Shows the details of one shop item, picked by the contentId in the fragment arguments, and lets
 * the user act on it. onCreateView reads the arguments and binds views, then init wires the
 * buttons and starts a Repository fetch. onSubscribe stores the ContentShop, loads the cover image
 * into target, sets the send button through loadUserContent and reveals the container. A tap on
 * send opens the user's own copy if there is one. Otherwise it follows the shop action: a dialog,
 * a paywall whose OK result re-runs init with autoOpen, or adding the item through SyncModel. The
 * access plan type is saved in onCreate and onPause and compared in onResume. The host must
 * implement OnFragmentShowListener, and the code casts it to BaseActivity and ShopDetailsActivity.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopdetails;

import android.accounts.NetworkErrorException;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.authenticated.shop.CONTENT_ACTION_TYPE;
import br.com.draroren.banca.authenticated.shop.ContentShop;
import br.com.draroren.banca.initializer.inapp.InAppModel;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ContentUtils;
import br.com.draroren.banca.utils.ImageLoader;
import br.com.draroren.banca.utils.IncentiveUtils;
import br.com.draroren.banca.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import rx.Observable;
import rx.functions.Action1;

public class ShopDetailsFragment extends Fragment {

    /**
     * The three argument keys are written by newInstance and read back by injectExtras.
     */
    public static final String TARGET_CONTENT_ID = "contentId";
    public static final String TARGET_TRANSITION_NAME = "transitionName";
    public static final String TARGET_CONTENT_TYPE = "contentType";
    /**
     * Request code for the paywall activity; onActivityResult matches it to tell that result apart
     * from any other.
     */
    public static final int OFFER_SUBSCRIPTION_ACTIVITY_TAG = 59283;

    protected ImageView imageViewCover;
    protected ImageView imageViewThumb;
    protected ImageView premiumImageView;
    protected RelativeLayout networkError;
    protected SwipeRefreshLayout refresh;
    protected Button send;
    protected TextView description;
    protected View container;
    protected View premiumTitleView;
    protected View premiumMaskView;
    protected Button tryAgain;
    /**
     * Read only from the arguments; onOptionsItemSelected uses it to choose the magazine or
     * newspaper incentive message.
     */
    private String contentType;

    /**
     * Set only after the paywall returns RESULT_OK; onSubscribe then clicks send for the user once
     * the new details arrive.
     */
    private boolean autoOpen;
    protected int contentId;

    /**
     * Null until a fetch succeeds. While it is null, onOptionsItemSelected returns false and
     * loadUserContent skips its shop branch.
     */
    private ContentShop contentShop;
    /**
     * The user's own copy, looked up by task id. When it is non-null, send opens it and ignores
     * the shop action.
     */
    private Content userContent;
    protected String transitionName;

    private OnFragmentShowListener onFragmentShowListener;

    /**
     * Access plan type saved on create and pause, so onResume can tell whether it changed while
     * the fragment was away.
     */
    private ACCESS_TYPE lastUserAccessType;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment;
     * onRefreshListener uses it to defer setRefreshing.
     */
    private Handler handler = new Handler();
    
    /**
     * Packs the values into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ShopDetailsFragment newInstance(int contentId, String transitionName, String contentType) {

        ShopDetailsFragment fragment = new ShopDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(TARGET_CONTENT_ID, contentId);
        args.putString(TARGET_TRANSITION_NAME, transitionName);
        args.putString(TARGET_CONTENT_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastUserAccessType = ((User)ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType();

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onCreateView, and then the types still match. A
        // changed type re-runs the whole fetch through init; otherwise only userContent and the
        // button state are recomputed.
        if(lastUserAccessType != ((User)ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType())
            init();
        else
            loadUserContent();

    }

    @Override
    public void onPause() {
        super.onPause();
        lastUserAccessType = ((User)ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_details, container, false);

        // The order matters: contentId must be read and the views bound before init, because init
        // uses refresh and send and fetches by contentId.
        injectExtras();

        injectViews(view);

        init();

        return view;
    }

    /**
     * A missing key leaves the field's default, so contentId stays 0 and the strings stay null.
     */
    protected void injectExtras() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TARGET_CONTENT_ID))
                contentId = args.getInt(TARGET_CONTENT_ID);

            if (args.containsKey(TARGET_TRANSITION_NAME))
                transitionName = args.getString(TARGET_TRANSITION_NAME);

            if (args.containsKey(TARGET_CONTENT_TYPE))
                contentType = args.getString(TARGET_CONTENT_TYPE);
        }

    }

    private void injectViews(View view) {

        imageViewCover = (ImageView) view.findViewById(R.id.image_view_cover);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        send = (Button) view.findViewById(R.id.send);
        imageViewThumb = (ImageView) view.findViewById(R.id.image_view_thumb);
        description = (TextView) view.findViewById(R.id.description);
        networkError = (RelativeLayout) view.findViewById(R.id.network_error);
        tryAgain = (Button) view.findViewById(R.id.try_again);
        container = view.findViewById(R.id.container);
        premiumMaskView = view.findViewById(R.id.premium_mask);
        premiumTitleView = view.findViewById(R.id.premium_title);
        premiumImageView = (ImageView) view.findViewById(R.id.premium_image);

    }

    /**
     * Runs from onCreateView, from onResume when the plan changed, and after a successful paywall
     * result. Each call sets the listeners again and starts a new fetch.
     */
    private void init() {

        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(),
                ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());
        // The pull gesture is off, so only onRefreshListener calls from init and Try again drive
        // the spinner.
        refresh.setEnabled(false);
        refresh.setOnRefreshListener(this::onRefreshListener);

        onRefreshListener();

        send.setOnClickListener(v -> {
                if (userContent != null) {
                    ((ShopDetailsActivity) getActivity()).hideLoading();
                    startUserContent();
                } else {
                    // Actions with no case here, such as BLOCKED, do nothing on tap.
                    switch (contentShop.getAction()) {

                        case SHOW_MESSAGE:
                            UiUtils.showDialog(getActivity(), getString(R.string.error_content_not_started), contentShop.getActionParams(), getString(R.string.ok), null, 0);
                            break;
                        case OFFERS_SUBSCRIPTION:
                            ((ShopDetailsActivity) getActivity()).showLoading();
                            // The activity's loading stays shown until onActivityResult hides it
                            // or the next fetch ends.
                            startActivityForResult(InAppModel.getPaymentWallActivity(getContext(), null), OFFER_SUBSCRIPTION_ACTIVITY_TAG);
                            break;

                        // addContent emits a Boolean. On true, onSubscribeAddContent reloads
                        // userContent and opens it.
                        case DEFAULT_ACTION:
                            ((ShopDetailsActivity) getActivity()).showLoading();
                            ((SyncModel) ContextInfo.getInstance().getSyncManager()).addContent(contentId)
                                    .subscribe(onSubscribeAddContent(),
                                            onError(getString(R.string.error_default)));
                            break;

                    }
                }
        });

        tryAgain.setOnClickListener(v -> {
            onRefreshListener();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity overload below repeats this check. In either one, a host without the
        // interface throws before the listener is stored.
        if (!(context instanceof OnFragmentShowListener))
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        onFragmentShowListener = (OnFragmentShowListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnFragmentShowListener))
            throw new RuntimeException(activity.toString() +
                    " must implement OnFragmentInteractionListener");
        onFragmentShowListener = (OnFragmentShowListener) activity;
    }

    /**
     * Searches depth-first. Any item whose consumable portion is not 100 counts as trial. On the
     * first nested group it returns that group's answer and stops. For example, [item 100, item
     * 40] gives true, but [group of items all 100, item 40] gives false.
     */
    private boolean isContentTaskTrial(ContentGroup contentGroup){
        if(contentGroup != null && contentGroup.getContentList() != null)
            for(Content content : contentGroup.getContentList()){
                if(content instanceof ContentGroup)
                    return isContentTaskTrial((ContentGroup)content);
                
                if(content.getConsumablePortion() != 100)
                    return true;
            }
        
        return false;
    }

    
    private void loadUserContent(){
        // If a copy is found, the cast on the next line requires it to be a ContentGroup.
        userContent = ContextInfo.getInstance().getContentManager().getContentByTaskId(contentId);
        if (userContent != null) {
            // For a trial copy the overlay views are left as they are. For a full copy they are
            // hidden.
            if(isContentTaskTrial((ContentGroup)userContent))
                send.setText(R.string.shopcontent_detail_continue_trial);
            else{
                send.setText(R.string.shopcontent_detail_contiune);
                premiumMaskView.setVisibility(View.GONE);
                premiumTitleView.setVisibility(View.GONE);
                premiumImageView.setVisibility(View.GONE);
            }
        } else if (contentShop != null) {

            // OFFERS_SUBSCRIPTION shows the paywall label and BLOCKED hides the button. Any other
            // action checks actionParams.
            if (contentShop.getAction() == CONTENT_ACTION_TYPE.OFFERS_SUBSCRIPTION)
                send.setText(R.string.shopcontent_detail_paywall);
            else if (contentShop.getAction() == CONTENT_ACTION_TYPE.BLOCKED)
                send.setVisibility(View.GONE);
            else {
                if (!TextUtils.isEmpty(contentShop.getActionParams())) {

                    // toUpperCase makes the match ignore case, so "trial" and "TRIAL" both give
                    // the start-trial label with the overlays hidden.
                    if (contentShop.getActionParams().toUpperCase().equals("TRIAL")) {
                        send.setText(R.string.shopcontent_detail_start_trial);
                        premiumMaskView.setVisibility(View.GONE);
                        premiumTitleView.setVisibility(View.GONE);
                        premiumImageView.setVisibility(View.GONE);
                    } else if(contentShop.getActionParams().toUpperCase().equals("BLOCKED")){
                        send.setText(R.string.shopcontent_detail_paywall);
                        premiumMaskView.setVisibility(View.GONE);
                        premiumTitleView.setVisibility(View.GONE);
                        premiumImageView.setVisibility(View.GONE);
                    }
                    else {
                        send.setText(R.string.shopcontent_detail_start);
                    }

                } else {
                    send.setText(R.string.shopcontent_detail_start);
                }
            }
        }
        
        // Rebuilds the options menu so it reflects the new userContent and contentShop.
        if(getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }
    protected void onRefreshListener() {
        // Hides both the details and the error panel while a fetch runs; onSubscribe or onError
        // shows one of them again.
        container.setVisibility(View.GONE);
        networkError.setVisibility(View.GONE);
        
        // Posted, not called directly, so the spinner starts on a later pass of the handler's
        // queue, after this call returns.
        handler.post(() -> refresh.setRefreshing(true));
        fetchInfo();
    }

    public void fetchInfo() {
        // Both callbacks change views, so the observable must deliver on the main thread.
        fetchContent()
                .subscribe(onSubscribe(), onError(getString(R.string.error_default)));
    }

    /**
     * Colors send with the primary color and a darker pressed shade, then reveals the details
     * container.
     */
    protected void setInfo() {
        UiUtils.setCustomButtonShape(send,((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()),
                0);
        // Previously invisible view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            int cx = (container.getLeft() + container.getRight()) / 2;
            // Midpoints of the container's edges. For example, left 0 and right 1080 give cx 540.
            int cy = (container.getTop() + container.getBottom()) / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(container.getWidth(), container.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(container, cx, cy, 0, finalRadius);

            // The view is made visible before the animator starts, so the reveal clips a view that
            // is already shown.
            container.setVisibility(View.VISIBLE);
            // start the animation
            anim.start();
        } else {
            container.setVisibility(View.VISIBLE);
        }

    }

    protected void hideLoading() {
        // The null check lets error callbacks call this even when refresh was never bound.
        if (refresh != null)
            refresh.setRefreshing(false);
    }

    private Action1<ContentShop> onSubscribe() {
        return result -> {
            
            // On a null result the spinner stops and a toast shows, but the container and the
            // error panel both stay hidden.
            if(result == null){
                hideLoading();
                Toast.makeText(getActivity(),R.string.error_default,Toast.LENGTH_SHORT).show();
                return;
            }

            hideLoading();
            contentShop = result;
            ((ShopDetailsActivity) getActivity()).setContentShop(contentShop);
            // The image load is posted to the thumbnail's queue, so target's callbacks come after
            // this lambda finishes.
            imageViewThumb.post(() -> ImageLoader.loadImageAsync(getContext(),
                    result.getImage(),
                    R.drawable.placeholder_carregando,
                    R.drawable.placeholder_sem_imagem, 30, target));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            
            // Runs before setInfo, so the button label is set before the container is revealed.
            loadUserContent();
            
            description.setText(Html.fromHtml(contentShop.getName()));
            setInfo();
            
            if(autoOpen){
                // Goes through the send listener, which after a paywall purchase adds or opens the
                // content without another tap.
                send.performClick();
            }
        };
    }

    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            // The cover gets a blurred copy of the image and the thumbnail gets the original; the
            // cover then fades in over 1000 ms.
            imageViewCover.setImageBitmap(ImageUtil.blurBitmap(UiUtils.drawableToBitmap(drawable), 0.1f, 2));
            imageViewThumb.setImageDrawable(drawable);
            ObjectAnimator.ofFloat(imageViewCover, View.ALPHA, 0f, 1f).setDuration(1000).start();
            
            // Shows the overlays for TRIAL with the premium tag and for BLOCKED with the lock
            // icon, even if loadUserContent had hidden them.
            if(!TextUtils.isEmpty(contentShop.getActionParams()))
            {
                if (contentShop.getActionParams().toUpperCase().equals("TRIAL")) {
                    premiumMaskView.setVisibility(View.VISIBLE);
                    premiumTitleView.setVisibility(View.VISIBLE);
                    premiumImageView.setVisibility(View.VISIBLE);
                    premiumImageView.setImageResource(R.drawable.tag_premium);
                }
                else if(contentShop.getActionParams().toUpperCase().equals("BLOCKED")){
                    premiumMaskView.setVisibility(View.VISIBLE);
                    premiumTitleView.setVisibility(View.VISIBLE);
                    premiumImageView.setVisibility(View.VISIBLE);
                    premiumImageView.setImageResource(R.drawable.icone_bloqueado);
                }
            }

        }

        // Failure and start of the load are ignored here.
        @Override
        protected void onLoadFail(Drawable drawable) {

        }

        @Override
        protected void onLoadStart(Drawable drawable) {

        }
    };

    private void showNetworkError() {
        // A detached fragment has no activity, so the error panel is not shown.
        if (getActivity() != null) {
            UiUtils.setCustomButtonShape(tryAgain,((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()),
                    0);
            container.setVisibility(View.GONE);
            networkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message is resolved with getString when subscribe is called, not when the error arrives.
     */
    private Action1<Throwable> onError(String defaultMessage) {
        return e -> {
            hideLoading();
            if (getActivity() == null)
                return;
            getActivity().invalidateOptionsMenu();
            // A NetworkErrorException skips the toast, but any non-null error still shows the
            // network error panel.
            if (!(e instanceof NetworkErrorException))
                Toast.makeText(getActivity(), defaultMessage, Toast.LENGTH_SHORT).show();

            if (e != null)
                showNetworkError();
            
            // isAdded is checked before casting the activity, since the error may arrive after the
            // fragment has left it.
            if(isAdded()) {
                ((ShopDetailsActivity) getActivity()).hideLoading();
            }

        };
    }

    /**
     * The current user's token goes with contentId; both the first fetch and every retry come
     * through here.
     */
    protected rx.Observable<ContentShop> fetchContent() {
        return Repository.with()
                .forShop()
                .getContentDetails(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                        contentId);
    }

    /**
     * On false only the activity's loading is hidden. On true, userContent is reloaded before it
     * is opened, because startUserContent does nothing while it is null.
     */
    private Action1<Boolean> onSubscribeAddContent() {
        return b -> {
            if (!b) {
                ((ShopDetailsActivity) getActivity()).hideLoading();
                return;
            }

            loadUserContent();
            
            startUserContent();

            ((ShopDetailsActivity) getActivity()).hideLoading();
        };
    }

    /**
     * The menu's download path: after reloading, userContent is cast to ContentTask and handed to
     * the download manager without being opened.
     */
    private Action1<Boolean> onSubscribeDownloadContent() {
        return b -> {
            if (!b) {
                ((ShopDetailsActivity) getActivity()).hideLoading();
                return;
            }

            loadUserContent();

            ContextInfo.getInstance().getDownloadManager().addItem((ContentTask) userContent);

            ((ShopDetailsActivity) getActivity()).hideLoading();
        };
    }

    /**
     * Passes the task, or null if the copy is not a ContentTask, along with the transition name
     * and the activity's options for the opening transition.
     */
    private void startUserContent(){
        if (userContent != null)
            ContentUtils.onContentClick(getContext(), null, (userContent instanceof ContentTask) ? ((ContentTask) userContent) : null, null,
                    transitionName, ((ShopDetailsActivity) getActivity()).getOptionsCompat());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the paywall request sets autoOpen and fetches again; any other
        // outcome just hides the activity's loading.
        if (requestCode == OFFER_SUBSCRIPTION_ACTIVITY_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                autoOpen = true;
                init();
            } else {
                ((ShopDetailsActivity) getActivity()).hideLoading();
            }
        } else
            ((ShopDetailsActivity) getActivity()).hideLoading();
    }

    public Content getUserContent() {
        return userContent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false before any details exist, so the item is not consumed.
        if(contentShop == null)
            return false;
        
        if (item.getItemId() == R.id.item_add) {
            if (AppUtils.isNetworkConnected(getContext())) {
                // Only DEFAULT_ACTION items can be added; the item is hidden before the request
                // starts.
                if (contentShop.getAction().equals(CONTENT_ACTION_TYPE.DEFAULT_ACTION)) {
                    item.setVisible(false);

                    if (contentType.equals(FEATURED_ACTION_TYPE.MAGAZINE_DETAIL.getValue())) {
                        IncentiveUtils.downloadThreadMessage(getContext(), getString(R.string.incentive_message_download_thread_magazine));
                    } else {
                        IncentiveUtils.downloadThreadMessage(getContext(), getString(R.string.incentive_message_download_thread_newspaper));
                    }

                    ((ShopDetailsActivity) getActivity()).showLoading();
                    ((SyncModel) ContextInfo.getInstance().getSyncManager()).addContent(contentId)
                            .subscribe(onSubscribeDownloadContent(),
                                    onError(getString(R.string.error_default)));

                } else {
                    Toast.makeText(getContext(), R.string.error_invalid_action_for_download, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), R.string.error_no_internet, Toast.LENGTH_SHORT).show();
            }

            // The add item is consumed whatever branch ran, including the error toasts.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
