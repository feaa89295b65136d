/*
 * Subscription paywall screen: a pager of five promotional cards, a list with one row per active
 * in-app item plus a final "already a member" row, and a title that depends on the free-consume
 * extra. The billing client is created in initCompleted. Once its service reports ready, the
 * activity runs a subscription restore whose errors are not shown. A successful purchase or
 * restore leads to onSuccess, as do OK results from RestorePaymentWallActivity and
 * SubscribeActivity. onSuccess either starts the finish intent passed in or returns RESULT_OK,
 * then closes the screen. mRestoreMode decides whether billing errors are toasted.
 */
package br.com.draroren.banca.authenticated.paymentwall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.userplan.AdsPagerAdapter;
import br.com.draroren.banca.initializer.ui.RestorePaymentWallActivity;
import br.com.draroren.banca.initializer.ui.SubscribeActivity;
import br.com.draroren.banca.utils.ProgressBarView;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.StoreBilling;
import com.draroren.contextinapp.storebilling.StoreBillingListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentWallActivity extends BaseActivity implements StoreBillingListener {
    public static final String EXTRA_FINISH_INTENT = "EXTRA_FINISH_INTENT";
    public static final String IS_FREE_COMSUME_EXTRA = "free_consume";
    /**
     * Request codes for startActivityForResult. They are only checked in onActivityResult after
     * the store billing declines the result.
     */
    public static final int RESTORE_ACTIVITY_TAG = 58882;
    public static final int SUBSCRIBE_ACTIVITY_TAG = 58883;
    private ProgressBarView mProgressBar;
    private RecyclerView mRecyclerView;
    private boolean mRestoreMode;
    private StoreBilling mStoreBilling;
    private AppCompatTextView mTextViewTitle;
    private ViewPager mViewPager;
    /**
     * Defaults to true, so the trial-finished title shows unless the launch extras say otherwise.
     */
    protected boolean isFreeConsume = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews must run first because it sets the layout and looks up every view the later
        // steps use. injectExtras must precede configViews, because the title depends on
        // isFreeConsume.
        initViews();
        injectExtras();
        initToolbar();
        initViewPagerAds();
        initRecyclerViewStore();
        configViews();
    }

    @Override
    public void initCompleted() {
        // Until this runs, mStoreBilling is null and subscribe does nothing for Google store
        // items.
        mStoreBilling = StoreBilling.storeBillingFromActivity(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade applies to every finish, including those from onSuccess and the toolbar's back
        // button.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initCompleted has created the billing client.
        if (mStoreBilling != null) {
            mStoreBilling.onDestroy();
        }
    }

    @Override
    public void setOverridePendingTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onStoreBillingSuccess(InAppItem item) {
        // Reached after buyItem. It hides the progress bar and shows a toast before onSuccess
        // closes the screen.
        mProgressBar.hideProgressBar();
        showMessage(getString(R.string.subscription_success));
        onSuccess();
    }

    @Override
    public void onStoreRestoreSuccess(List<InAppItem> list) {
        mProgressBar.hideProgressBar();
        showMessage(getString(R.string.subscription_restore_success));
        onSuccess();
    }

    @Override
    public void onStoreRestoreError(String message) {
        // Routed to the billing error handler, which, while in restore mode, only hides the
        // progress bar.
        onStoreBillingError(message);
    }

    @Override
    public void onStoreBillingError(String message) {
        mProgressBar.hideProgressBar();
        // Errors are not shown while in restore mode
        if (!mRestoreMode) {
            showMessage(message);
        }
    }

    @Override
    public void onStoreServiceInitialized() {
        if (mStoreBilling != null) {
            // Set before restoring so that a failure in this automatic restore stays silent;
            // subscribe clears the flag again.
            mRestoreMode = true;
            mProgressBar.showProgressBar();
            mStoreBilling.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The billing client gets the first chance at the result. Only when it does not consume it
        // do the base handling and the request-code switch run, and both codes treat RESULT_OK the
        // same way.
        if (!mStoreBilling.onActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
            switch (requestCode) {
                case RESTORE_ACTIVITY_TAG:
                    if (resultCode == RESULT_OK) {
                        onSuccess();
                    }
                    break;
                case SUBSCRIBE_ACTIVITY_TAG:
                    if (resultCode == RESULT_OK) {
                        onSuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initRecyclerViewStore() {
        ArrayList<StoreModel> list = new ArrayList<>();
        InAppManager inAppManager = (InAppManager) ContextInfo.getInstance().getInAppManager();
        List<InAppItem> inAppActiveList = inAppManager.getInAppActiveList();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One STORE row per active item. The title is formatted with the item name, and the
        // subtitle with "price - renew period" and the name. Both are parsed as HTML.
        for (InAppItem item : inAppActiveList) {
            list.add(new StoreModel(StoreModel.PaymentwallStoreType.STORE, item.getImage(),
                    Html.fromHtml(getString(R.string.subscription_item_title, item.getName())),
                    Html.fromHtml(getString(R.string.subscription_item_subtitle,
                    inAppManager.getPriceAsString(item) + " - " + inAppManager.GetRenewPeriodAsString(item),
                    item.getName())), () -> subscribe(item)));
        }
        // Always appended last, so the list has at least this row. It has an empty icon URL and
        // content, and it opens the restore screen.
        list.add(new StoreModel(StoreModel.PaymentwallStoreType.SUBSCRIBED, "",
                Html.fromHtml(getString(R.string.subscription_already_member)), "",
                () -> startActivityForResult(new Intent(this, RestorePaymentWallActivity.class), RESTORE_ACTIVITY_TAG)));
        mRecyclerView.setAdapter(new StoreAdapter(list, this));
    }

    protected void subscribe(InAppItem item) {
        // Google items are bought through the store billing, others in a separate screen
        if (item.getStore().toLowerCase().equals("google")) {
            if (mStoreBilling != null) {
                // Leaves restore mode so that errors from this purchase are shown to the user.
                mRestoreMode = false;
                mProgressBar.showProgressBar();
                mStoreBilling.buyItem(item);
            }
        } else {
            Intent intent = new Intent(this, SubscribeActivity.class);
            // The item travels to SubscribeActivity as an extra under the key "inAppItem".
            intent.putExtra("inAppItem", item);
            startActivityForResult(intent, SUBSCRIBE_ACTIVITY_TAG);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.paymentwall_toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        // mutate() gives this drawable its own state, so the white filter does not tint other uses
        // of the same resource.
        drawable.mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void initViews() {
        setContentView(R.layout.activity_paymentwall);
        mViewPager = (ViewPager) findViewById(R.id.paymentwall_viewpager_ads);
        mTextViewTitle = (AppCompatTextView) findViewById(R.id.paymentwall_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.paymentwall_recyclerview_store);
        mProgressBar = (ProgressBarView) findViewById(R.id.progress_bar);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, isFreeConsume keeps its default of true.
        if (extras != null && extras.containsKey(IS_FREE_COMSUME_EXTRA)) {
            isFreeConsume = extras.getBoolean(IS_FREE_COMSUME_EXTRA);
        }
    }

    private void initViewPagerAds() {
        AdsPagerAdapter adapter = new AdsPagerAdapter();
        adapter.addCardItem(new AdsPagerAdapter.CardItem(R.string.subscription_stimulus1_title,
                R.string.subscription_stimulus1_description));
        adapter.addCardItem(new AdsPagerAdapter.CardItem(R.string.subscription_stimulus2_title,
                R.string.subscription_stimulus2_description));
        adapter.addCardItem(new AdsPagerAdapter.CardItem(R.string.subscription_stimulus3_title,
                R.string.subscription_stimulus3_description));
        adapter.addCardItem(new AdsPagerAdapter.CardItem(R.string.subscription_stimulus4_title,
                R.string.subscription_stimulus4_description));
        adapter.addCardItem(new AdsPagerAdapter.CardItem(R.string.subscription_stimulus5_title,
                R.string.subscription_stimulus5_description));
        mViewPager.setAdapter(adapter);
        // Side padding with clipToPadding off lets the neighbouring cards show at the edges, and
        // the page margin spaces them apart.
        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(getResources().getDimensionPixelOffset(R.dimen.paymentwall_ads_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.paymentwall_ads_padding), 0);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.paymentwall_ads_margin));
    }

    private void configViews() {
        if (isFreeConsume) {
            mTextViewTitle.setText(Html.fromHtml(getString(R.string.subscription_header_title_trialfinished)));
        } else {
            mTextViewTitle.setText(Html.fromHtml(getString(R.string.subscription_header_title_premium)));
        }
    }

    public void onSuccess() {
        // When a non-null finish Intent is supplied, it is started instead of setting a result, so
        // the caller does not receive RESULT_OK.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_FINISH_INTENT)
                && getIntent().getParcelableExtra(EXTRA_FINISH_INTENT) != null) {
            startActivity((Intent) getIntent().getParcelableExtra(EXTRA_FINISH_INTENT));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    protected void showMessage(String message) {
        // Posts to the UI thread so that it can be called from any thread. Null or empty messages
        // show nothing.
        runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
