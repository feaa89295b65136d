/*
 * Shows a locally stored PDF in a paged layout view, with arrow buttons, a thumbnail strip, text
 * search and toolbars that hide themselves after a timeout. startContent resolves the file,
 * loadPDF opens the document and works out how many pages may be read, and initContent then moves
 * to the resumed page through loadPage. From then on the layout listener's OnPDFPageChanged is the
 * single point that updates current, the page labels, the buttons and the highest progress
 * reached. If only part of the content may be consumed, reaching a page past getAllowedTotalPages
 * leads to a paywall, and its result either reloads the last allowed page or relaunches the
 * renderer. Search state is shared by doSearch, showSearch and closeSearch, and
 * OnPDFSearchFinished drives it.
 */
package br.com.draroren.contentpdf.render;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import br.com.draroren.contentpdf.ContentPDF;
import br.com.draroren.contentpdf.R;
import br.com.draroren.contentpdf.view.PDFThumbView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFLayoutView;
import com.radaee.view.ILayoutView;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.render.BaseContentActivity;
import com.draroren.content.base.service.DeleteContentService;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;

import java.util.Objects;

public class PDFContentActivity extends BaseContentActivity {

//===========================================================
// Constants
//===========================================================

    private static final int SWIPE_MIN_DISTANCE = 1;
    /**
     * Request code used by goToPaywallActivity; onActivityResult matches it to route the result to
     * onPaywallResult.
     */
    public static final int PAYWALL_ACTIVITY_TAG = 58749;

//===========================================================
// Fields
//===========================================================
    private int allowedTotalPages;
    /**
     * Auto-hide timer for the toolbars: showActions restarts it, its onFinish hides them, and
     * touches on arrows, thumbnails or the search field cancel it.
     */
    private CountDownTimer countDownTimer;

    private ImageButton left, right;
    private RelativeLayout htmlWrapper;
    /**
     * Zero-based index of the page shown. It may equal totalPages, which loadPage treats as having
     * gone past the last page.
     */
    protected int current;
    private TextView progress;
    private PDFLayoutView mPdfLayoutView;

    private PDFThumbView pdfThumb;
    private View bottomThumbToolbar;
    private Toolbar toolbar;
    private AppCompatTextView toolbarTitle;
    private View progressContainer;
    private ProgressBar progressBarView;
    private MediaPlayer audioPlayer;

    /**
     * Highest progress percentage reached, 0 to 100. It is seeded from the saved checkpoint and
     * reported by getActualProgress.
     */
    protected double higherProgress = 0;
    /**
     * Set to false while a slide-time lock is running, so right() ignores taps until the delayed
     * unlock in disableButtonForALittle.
     */
    private boolean buttonEnabled = true;
    /**
     * Set only by onBackPressed, so shouldShowFinishScreen can tell leaving by back apart from
     * finishing the content.
     */
    private boolean isBackPressed;

    private String filePath;
    private int totalPages;
    private GestureDetector gestureDetector;
    private View leftArea, rightArea;
    private View searchLayout;
    private ImageView previousSearch, nextSearch, closeSearch;
    private View searchRootView;
    /**
     * Set when a search result lands on a locked page, so showSearch stops the spinner instead of
     * opening the result panel.
     */
    private boolean isSearchCanceled;
    /**
     * True from the first doSearch until closeSearch or a paywall reset. It makes doSearch skip
     * PDFFindStart and keeps the system bars hidden.
     */
    private boolean isSearching;
    /**
     * Page of the last match shown, or -1 before any match. showSearch compares against it to move
     * on when the next match is on the same page.
     */
    private int searchPage = -1;
    /**
     * Page where the query was submitted. The search returns there if a paywall stops it before
     * any match was found.
     */
    private int searchInitialPage = -1;
    /**
     * Direction passed to PDFFind: 1 for next, -1 for previous, 0 when no search runs.
     */
    private int searchDirection = 0;
    private String searchString = null;
    private AppCompatTextView searchPageText;
    /**
     * The open document, or null if opening failed or after onDestroy released it.
     */
    private Document document;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so view lookups made during the base setup
        // succeed; bottomThumbToolbar is used below without being looked up here.
        setContentView(R.layout.activity_pdf_content);
        super.onCreate(savedInstanceState);
        applyPDFTheme();
        // The thumbnail bar stays hidden when the resource flag turns it off or the content has a
        // slide time, which matches the conditions showActions uses to show it again.
        if(!getResources().getBoolean(R.bool.reader_menu_should_show_thumb_bottom_bar) || ((ContentPDF) content).getSlideTime() != 0) {
            bottomThumbToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the reader draw behind the system bars. If the decor already uses a light status bar,
     * it keeps the light flags available on this API level (light navigation too on O and later),
     * so bar icons keep their contrast.
     */
    private void applyPDFTheme() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Under a display cutout, the PDF view and content wrapper take the safe insets as
        // margins. In portrait the toolbar and the thumbnail bar are pushed clear of the status
        // and navigation bars; in landscape those margins are zeroed because the bars are hidden
        // there.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar), (v, insets) -> {
            if (insets.getDisplayCutout() != null) {
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.pdf_layout_view).getLayoutParams())
                        .setMargins(insets.getDisplayCutout().getSafeInsetLeft(), insets.getDisplayCutout().getSafeInsetTop(), insets.getDisplayCutout().getSafeInsetRight(), insets.getDisplayCutout().getSafeInsetBottom());
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.content_wrapper).getLayoutParams())
                        .setMargins(insets.getDisplayCutout().getSafeInsetLeft(), insets.getDisplayCutout().getSafeInsetTop(), insets.getDisplayCutout().getSafeInsetRight(), insets.getDisplayCutout().getSafeInsetBottom());
            }
            int orientation = AppUtils.getOrientation(PDFContentActivity.this);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();
                ((ViewGroup.MarginLayoutParams) bottomThumbToolbar.getLayoutParams()).bottomMargin = insets.getSystemWindowInsetBottom();
            } else {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) bottomThumbToolbar.getLayoutParams()).bottomMargin = 0;
            }
            // The insets are returned unchanged, so this listener only adjusts margins.
            return insets;
        });

        AppUtils.setNavigationColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor());
    }

    @Override
    protected void injectViews() {
        bottomThumbToolbar = findViewById(R.id.bottom_thumb_toolbar);
        pdfThumb = (PDFThumbView) findViewById(R.id.pdf_thumb);
        htmlWrapper = (RelativeLayout) findViewById(R.id.html_wrapper);
        left = (ImageButton) findViewById(R.id.left);
        right = (ImageButton) findViewById(R.id.right);
        progress = (TextView) findViewById(R.id.progress);
        mPdfLayoutView = (PDFLayoutView) findViewById(R.id.pdf_layout_view);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        progressContainer = findViewById(R.id.progress_container);
        progressBarView = findViewById(R.id.progress_bar_view);
        leftArea = findViewById(R.id.bottom_left_area);
        rightArea = findViewById(R.id.bottom_right_area);

        searchLayout = findViewById(R.id.search_layout);
        previousSearch = findViewById(R.id.previous_search);
        nextSearch = findViewById(R.id.next_search);
        closeSearch = findViewById(R.id.close_search);
        searchRootView = findViewById(R.id.search_root);
        searchPageText = findViewById(R.id.search_page_text);
    }

    @Override
    protected void initViews() {

        // Counts down the resource timeout with a one-second tick. Ticks do nothing, and only
        // onFinish matters: it hides the toolbars.
        countDownTimer = new CountDownTimer(getResources().getInteger(R.integer.pdf_timeout), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideActions();
            }
        };
        left.setOnClickListener(view -> left());
        right.setOnClickListener(view -> right());

        // Theming and listener setup share one try, so if any call or cast fails, the stack trace
        // is printed and the rest of the block is skipped.
        try {
            toolbarTitle.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
            // mutate gives this drawable its own state, so the tint below does not spread to other
            // users of the same icon resource.
            upArrow.mutate();
            ImageUtil.setColorFilter(upArrow, ContextInfo.getInstance().getFlavorManager().getNavTintColor());

            toolbar.setNavigationIcon(upArrow);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(view -> close());

            ImageUtil.setColorFilter(progressBarView.getIndeterminateDrawable(), ContextInfo.getInstance().getFlavorManager().getPrimaryColor());
            progressBarView.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor());
            progress.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            pdfThumb.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor());

            // The bottom corner areas must have a LayerDrawable background holding a
            // GradientDrawable layer with this id; otherwise the cast fails into the catch.
            LayerDrawable leftBackgroundLayerList = (LayerDrawable) leftArea.getBackground();
            GradientDrawable leftLayerDrawable = (GradientDrawable) leftBackgroundLayerList.findDrawableByLayerId(R.id.area_left_bg);
            leftLayerDrawable.setColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor());

            LayerDrawable rightBackgroundLayerList = (LayerDrawable) rightArea.getBackground();
            GradientDrawable rightLayerDrawable = (GradientDrawable) rightBackgroundLayerList.findDrawableByLayerId(R.id.area_right_bg);
            rightLayerDrawable.setColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor());

            ImageUtil.setColorFilter(previousSearch.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            ImageUtil.setColorFilter(nextSearch.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            ImageUtil.setColorFilter(closeSearch.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            ImageUtil.setColorFilter(searchRootView.getBackground(), ContextInfo.getInstance().getFlavorManager().getNavBgColor());
            searchPageText.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());

            // Touching the thumbnails stops the auto-hide while scrubbing. Returning false still
            // lets the thumbnail view handle the touch.
            pdfThumb.setOnTouchListener((v, event) -> {
                countDownTimer.cancel();
                return false;
            });

            previousSearch.setOnClickListener(view -> previousSearch());
            nextSearch.setOnClickListener(view -> nextSearch());
            closeSearch.setOnClickListener(view -> closeSearch());

            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                    // A move counts when the finger went left by more than SWIPE_MIN_DISTANCE. For
                    // example, e1.x 300 and e2.x 250 give 50, which is over 1, so the drag is
                    // consumed.
                    return e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The thumbnail orientation is updated before the finishing check, so it follows even
        // during teardown.
        pdfThumb.setOrientation(newConfig.orientation);
        if (isFinishing()) {
            return;
        }

        // Snapshot of the page at the moment of rotation. The queued reload and the thumbnail sync
        // both use it, even if the listener changes the field in between.
        final int current = this.current;

        showProgressBar();
        // First the page is reloaded, and only then are the spinner hidden and the thumbnails
        // moved, by queueing the second step from inside the first.
        executeAsync(() -> {
            loadPage(current);
            executeAsync(() -> {
                hideProgressBar();
                pdfThumb.thumbGotoPage(current);
            });
        });

        showActions();
    }

    /**
     * Enabled views get the flavor tint on their drawable. Disabled views get a grey SRC_ATOP
     * filter on the ImageView itself.
     */
    public void setViewEnabled(Boolean enabled, ImageView imageView) {
        if (enabled) {
            ImageUtil.setColorFilter(imageView.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());
        } else {
            imageView.setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_ATOP);
        }
    }


    @Override
    public void startContent() {
        htmlWrapper.setVisibility(View.VISIBLE);
        // The checkpoint is a percentage of the content. It is turned into a page index after
        // loadPDF has set totalPages.
        higherProgress = content.getCheckpoint();
        filePath = contextInfo.getFileManager().getContentPath(content.getId(), ((ContentPDF) content).getFilename());
        // Without a stored file there is nothing to render, so the activity closes before touching
        // the PDF library.
        if (filePath == null || filePath.isEmpty()) {
            finish();
            return;
        }
        toolbarTitle.setText(content.getName());
        loadPDF();
        // Resume only for a partial checkpoint. With 20 pages and checkpoint 37, round(7.4) gives
        // current 7 (page 8), and higherProgress becomes 100/20*7 = 35. A checkpoint of 0 or 100
        // leaves current unchanged.
        if (higherProgress > 0 && higherProgress < 100) {
            current = (int) Math.round((totalPages * higherProgress) / 100);
            higherProgress = getCurrentUserProgress();
        }

        initContent();
    }


    /**
     * Runs after loadPDF. A document that failed to open leaves totalPages at 0, and this closes
     * the activity.
     */
    protected void initContent() {
        showOrHideButtons();

        if(filePath == null || totalPages == 0) {
            finish();
            return;
        }

        loadPage(current);
        // The spinner is hidden after a short delay through executeAsync rather than right after
        // the page jump.
        executeAsync(this::hideProgressBar, 300);
    }

    /**
     * An index of totalPages or more means the reader stepped past the last page. That records
     * full progress and asks whether to finish, instead of jumping. For example, with 10 pages,
     * right() on index 9 gives 10 and opens the dialog.
     */
    private void loadPage(int position) {
        stopAudio();
        if (position >= totalPages) {
            higherProgress = 100;
            showOrHideButtons();
            delegateUserFinishContent();
        } else {
            mPdfLayoutView.PDFGotoPage(position);
            // The label is one-based: index 0 of 12 pages reads as page 1 of 12.
            progress.setText(getString(R.string.pages, position+1, totalPages));
        }
    }

    /**
     * Releases the player and clears the field, so later calls from loadPage or onPause do
     * nothing.
     */
    private void stopAudio(){
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Share of pages before the current one. With 8 pages, index 2 gives 25.0 and the last index
     * gives 87.5; only index 8 reaches 100.
     */
    protected double getCurrentUserProgress() {
        return (100.0 / totalPages) * current;
    }

    /**
     * The dialog cannot be dismissed. Yes goes to onFinishDialogPositiveClick; No puts current
     * back on the last allowed index and refreshes the buttons.
     */
    private void delegateUserFinishContent() {
        new AlertDialog.Builder(this).setTitle(getDialogFinishTitle()).setMessage(R.string.back_pdf_msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> onFinishDialogPositiveClick())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    current = getAllowedTotalPages() - 1;
                    showOrHideButtons();
                })
                .setCancelable(false).show();
    }

    /**
     * Increments current before finishing, which raises what getActualCheckpoint reports for this
     * session.
     */
    protected void onFinishDialogPositiveClick() {
        current++;
        finish();
    }

    protected String getDialogFinishTitle() {
        return getString(R.string.pdf_finish_title);
    }

    /**
     * Left and previous-search need a page before the current one. Right and next-search stay
     * enabled on the last real page (index totalPages - 1), because stepping from it leads
     * loadPage to the finish dialog.
     */
    private void showOrHideButtons() {
        left.setEnabled(current > 0);
        setViewEnabled(current > 0, left);
        right.setEnabled(current <= (totalPages - 1));
        setViewEnabled(current <= (totalPages - 1), right);
        previousSearch.setEnabled(current > 0);
        setViewEnabled(current > 0, previousSearch);
        nextSearch.setEnabled(current <= (totalPages - 1));
        setViewEnabled(current <= (totalPages - 1), nextSearch);
    }

    /**
     * Steps back one page, and once more when vCheckDualPage reports true for the new index. Both
     * steps stop at 0, and any slide lock is released.
     */
    protected void left() {
        countDownTimer.cancel();
        ContextInfo.getInstance().getBaseManager().onClickSound();
        current = (current == 0 ? current : current - 1);
        if(mPdfLayoutView.vCheckDualPage(current)) current = (current == 0 ? current : current - 1);
        buttonEnabled = true;
        loadPage(current);
    }

    /**
     * The timer cancel and click sound run even when a slide lock makes the tap do nothing.
     */
    protected void right() {
        countDownTimer.cancel();
        ContextInfo.getInstance().getBaseManager().onClickSound();
        if (!buttonEnabled) {
            return;
        }

        // Steps forward one page, and once more when vCheckDualPage reports true. Reaching
        // totalPages is allowed and is handled by loadPage as the end.
        current = (current > totalPages ? totalPages : current + 1);
        if(mPdfLayoutView.vCheckDualPage(current)) current = (current <= totalPages ? current + 1 : totalPages);
        loadPage(current);
    }

    /**
     * Called when the reader reaches a new furthest page. Without a slide time, or at 100,
     * progress is recorded at once. Otherwise the right arrow and leftward drags are blocked for
     * slideTime seconds and progress is recorded only after the wait.
     */
    private void disableButtonForALittle(double progress) {
        if(((ContentPDF) content).getSlideTime() == 0 || progress == 100) {
            // Showing the last page counts as complete. With 10 pages, index 9 gives round(100)
            // and records 100, while index 4 gives 50 and records the passed 40.
            int newProgress = (int) Math.round(100.0 / totalPages * (current + 1));
            if(newProgress >= 100) {
                higherProgress = 100;
            } else {
                higherProgress = progress;
            }
            return;
        }

        buttonEnabled = false;
        right.setEnabled(false);
        setViewEnabled(false, right);
        
        // During the lock, every touch on the PDF view goes through gestureDetector, which
        // consumes leftward drags.
        mPdfLayoutView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        executeAsync(() -> {
            buttonEnabled = true;
            // Replacing the listener with one that returns false gives touches back to the PDF
            // view.
            mPdfLayoutView.setOnTouchListener((v, event) -> false);
            right.setEnabled(true);
            setViewEnabled(true, right);
            
            // current is read when the delay ends, not when the lock began, so a page change
            // during the wait is what gets recorded.
            int newProgress = (int) Math.round((100.0 / totalPages) * (current + 1));
            
            if(newProgress >= 100){
                higherProgress = 100;
            } else {
                higherProgress = progress;
            }
            mPdfLayoutView.PDFScrolltoPage(current);
        }, ((ContentPDF) content).getSlideTime() * 1000);
    }

    /**
     * Highest progress reached, rounded to a whole percent.
     */
    @Override
    public int getActualProgress() {
        return (int) Math.round(higherProgress);
    }

    /**
     * Percent position of the current page, unlike getActualProgress, which reports the furthest
     * point reached.
     */
    @Override
    public int getActualCheckpoint() {
        return (int) Math.round(getCurrentUserProgress());
    }

    @Override
    public void deleteContentFiles() {
         // With no file path or no readable pages, the delete request passes a null filename
         // instead of the content's filename.
         if(filePath == null || totalPages == 0) {
             DeleteContentService.intent(getApplicationContext()).deleteContent(content.getId(), null).start();
        } else {
             DeleteContentService.intent(getApplicationContext()).deleteContent(content.getId(), ((ContentPDF) content).getFilename()).start();
         }
    }

    /**
     * The finish screen appears only when the content reached 100 and the activity did not close
     * through back.
     */
    @Override
    public boolean shouldShowFinishScreen() {
        return !isBackPressed && getActualProgress() >= 100;
    }

    private void loadPDF() {
        // The library must be initialised and its Global settings applied before a Document is
        // created and opened below.
        Global.Init(this, 0, getString(R.string.radaee_company), getString(R.string.radaee_email), getString(R.string.radaee_key));

        Global.def_view = getPageType();
        // Library debug mode follows the app's debuggable flag.
        Global.debug_mode = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        Global.render_mode = 2;
        Global.zoomLevel = 4;
        Global.zoomStep = 2;
        Global.thumbViewHeight = 90;
        Global.save_thumb_in_cache = true;
        Global.cacheEnabled = true;
        Global.thumbViewBgColor = ContextInfo.getInstance().getFlavorManager().getNavBgColor();
        Global.findPrimaryColor = ContextCompat.getColor(this, R.color.find_primary_color);
        Global.findSecondaryColor = ContextCompat.getColor(this, R.color.find_secondary_color);

        document = new Document();

        // A non-zero result from Open means failure. The document is dropped and totalPages stays
        // 0, so initContent closes the activity.
        if (document.Open(filePath, ContextInfo.getInstance().getSecurityManager().getContentPassword()) != 0) {
            document = null;
            return;
        }
        document.SetCache(Global.tmp_path + "/temp.dat");
        handlePageCount();

        final int[] dual_pages;

        // The page list passed to PDFOpen depends on the mode. With no slide time and a page
        // limit, it is {0, ceil(allowed/2)}; for example, 7 allowed pages give 3 + 1 = 4, so {0,
        // 4}. With no limit it is {0}. With a slide time it is every index from 0 to totalPages -
        // 1.
        if(((ContentPDF) content).getSlideTime() == 0) {

            if(allowedTotalPages != totalPages) {
                dual_pages = new int[]{
                        0,
                        (
                                (getAllowedTotalPages() / 2) +
                                        getAllowedTotalPages() % 2
                        )
                    };
            } else {
                dual_pages = new int[]{
                        0
                };
            }

        } else {

            dual_pages = new int[ totalPages ];
            for (int i=0;i<totalPages;i++) {
                dual_pages[i] = i;
            }

        }
        mPdfLayoutView.PDFOpen(document, new ILayoutView.PDFLayoutListener() {
                    @Override
                    public void OnPDFPageModified(int pageno) {}
                    @Override
                    public void OnPDFPageRendered(ILayoutView.IVPage page) {}
                    // Single place where the shown page becomes current. It refreshes labels,
                    // buttons, recorded progress and thumbnails.
                    @Override
                    public void OnPDFPageChanged(int pageno) {
                        // Callbacks arriving during teardown or without content are ignored.
                        if(isFinishing() || content == null) {
                            return;
                        }
                        current = pageno;

                        // The reader has landed on a locked page, and nothing is recorded for it
                        // because of the return below.
                        if( content.getConsumablePortion() < 100 && current > getAllowedTotalPages() - 1 ) {
                            // A search hit the limit: the search paywall dialog is offered and the
                            // late result is marked as cancelled. The search steps back to the
                            // previous match if one was shown; otherwise it ends the search and
                            // returns to the page where it started.
                            if(isSearching) {
                                delegateUserSearchingPaywall();
                                isSearchCanceled = true;
                                if (searchPage != -1) {
                                    previousSearch();
                                } else {
                                    isSearching = false;
                                    mPdfLayoutView.PDFFindEnd();
                                    loadPage(searchInitialPage);
                                }
                            } else {
                                onNotAllowedPages();
                            }
                            return;
                        }

                        progress.setText(getString(R.string.pages, current+1, totalPages));
                        searchPageText.setText(getString(R.string.pdf_content_search_page, current+1));
                        showOrHideButtons();

                        // A new furthest page goes through disableButtonForALittle, which may lock
                        // the right arrow. Revisiting earlier pages keeps it enabled.
                        if(getCurrentUserProgress() > higherProgress) {
                            disableButtonForALittle(getCurrentUserProgress());
                        } else {
                            right.setEnabled(true);
                            setViewEnabled(true, right);
                        }

                        pdfThumb.thumbGotoPage(pageno);
                    }
                    @Override
                    public boolean OnPDFDoubleTapped(float x, float y) {
                        return false;
                    }
                    // A tap on empty page area toggles the toolbars.
                    @Override
                    public void OnPDFBlankTapped(float x, float y) {
                        changeActions();
                    }
                    @Override
                    public void OnPDFAnnotTapped(int pageno, Page.Annotation annot) {}
                    @Override
                    public void OnPDFPageDisplayed(Canvas canvas, ILayoutView.IVPage page) {}
                    @Override
                    public void OnPDFLongPressed(float x, float y) {}
                    @Override
                    public void OnPDFOpenURI(String url) {}
                    @Override
                    public void OnPDFOpenSound(int[] paras, String file) {}
                    @Override
                    public void OnPDFOpenMovie(String file) {}
                    @Override
                    public void OnPDFOpen3D(String file) {}
                    @Override
                    public void OnPDFOpenJS(String txt) {}
                    @Override
                    public void OnPDFOpenAttachment(String filename) {}
                    @Override
                    public void OnPDFZoomStart() {}
                    @Override
                    public void OnPDFZoomEnd() {}
                    // Finishing a text selection shows the toolbars and restarts the auto-hide
                    // timer.
                    @Override
                    public void OnPDFSelectEnd(String text) {
                        showActions();
                    }
                    // Every PDFFind step ends here, and showSearch decides whether to show, skip
                    // or stop.
                    @Override
                    public void OnPDFSearchFinished(boolean found) {
                        showSearch(found);
                    }
                },
                dual_pages
        );

        // Thumbnails start all selected, and every page listed in dual_pages is then deselected.
        // With 10 pages and {0, 4}, pages 0 and 4 are unselected; with a slide time, none stay
        // selected.
        int pageCount = document.GetPageCount();
        boolean[] selected = new boolean[pageCount];
        for (int i=0;i<pageCount;i++) {
            selected[i] = true;
        }
        for (int dual_page : dual_pages) {
            selected[dual_page] = false;
        }

        // Tapping a thumbnail jumps the layout view to that page, which in turn fires
        // OnPDFPageChanged.
        pdfThumb.thumbOpen(document, pageno -> mPdfLayoutView.PDFGotoPage(pageno), false, selected);
        mPdfLayoutView.PDFSetPageColor(getPageColor());
        showActions();
    }

    /**
     * allowedTotalPages = ceil(pages × portion / 100). For example, 25 pages at 30% gives 7.5,
     * rounded up to 8. A portion of 0 gives 0, which getAllowedTotalPages treats as no limit.
     */
    private void handlePageCount() {
        totalPages = document.GetPageCount();
        if( content.getConsumablePortion() < 100 ) {
            allowedTotalPages = (int) Math.ceil((float) document.GetPageCount() * content.getConsumablePortion() / 100f);
            pdfThumb.setProgressLimit(totalPages, getAllowedTotalPages());
        } else {
            allowedTotalPages = totalPages;
        }
    }

    /**
     * Decides from the support action bar's visibility, so it relies on setSupportActionBar having
     * run in initViews.
     */
    public void changeActions() {
        if (Objects.requireNonNull(getSupportActionBar()).isShowing()) {
            hideActions();
        } else {
            showActions();
        }
    }

    /**
     * Cancelling before starting makes the auto-hide count from this call. The thumbnail bar fades
     * in over 200 only without a slide time, outside search and when the resource allows it;
     * otherwise only the system bars return.
     */
    public void showActions() {
        countDownTimer.cancel();
        countDownTimer.start();
        Objects.requireNonNull(getSupportActionBar()).show();

        if(((ContentPDF) content).getSlideTime() == 0 && !isSearching) {
            showSystemUI();
            if(getResources().getBoolean(R.bool.reader_menu_should_show_thumb_bottom_bar)) {
                bottomThumbToolbar.setVisibility(View.VISIBLE);
                ObjectAnimator animation = ObjectAnimator.ofFloat(bottomThumbToolbar, "alpha", 0f, 1f);
                animation.setDuration(200);
                animation.start();
                executeAsync(() -> pdfThumb.thumbGotoPage(current));
            }
        } else {
            showSystemUI();
        }
    }

    public void lockActions(){
        hideActions();
    }

    public void unlockActions(){
    }

    /**
     * The thumbnail bar is set GONE after 200, the length of its fade, so the fade is seen before
     * it leaves the layout.
     */
    public void hideActions() {
        Objects.requireNonNull(getSupportActionBar()).hide();
        if(((ContentPDF) content).getSlideTime() == 0 && getResources().getBoolean(R.bool.reader_menu_should_show_thumb_bottom_bar)) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(bottomThumbToolbar, "alpha", 1f, 0f);
            animation.setDuration(200);
            animation.start();
        }
        hideSystemUI();
        executeAsync(() -> bottomThumbToolbar.setVisibility(View.GONE), 200);
    }

    /**
     * Page background color handed to the layout view after it opens.
     */
    public int getPageColor() {
        return ContextCompat.getColor(this, R.color.pdf_color_page);
    }

    /**
     * Resource value assigned to Global.def_view in loadPDF before the document opens.
     */
    public int getPageType() {
        return getResources().getInteger(R.integer.page_type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYWALL_ACTIVITY_TAG) {
            onPaywallResult(resultCode);
        }
    }

    /**
     * Declining the paywall puts the reader back on the last allowed index, with the spinner shown
     * while it reloads. Accepting refreshes the content, closes this activity and starts the
     * renderer intent for it again, unless content or task is missing.
     */
    private void onPaywallResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            current = allowedTotalPages - 1;
            showProgressBar();
            executeAsync(() -> {
                loadPage(current);
                executeAsync(this::hideProgressBar, 500);
            }, 500);
        } else {
            fetchContent();
            finish();
            if(content == null || contentTask == null) {
                return;
            }
            Intent intent = content.getRenderer(this, contentTask);
            startActivity(intent);
        }
    }

    /**
     * Zero means no limit was computed, so all pages count as allowed.
     */
    public int getAllowedTotalPages() {
        return allowedTotalPages == 0 ? totalPages : allowedTotalPages;
    }

    /**
     * Opens the paywall on the UI thread.
     */
    public void onNotAllowedPages() {
        runOnUiThread(this::goToPaywallActivity);
    }

    /**
     * When the in-app manager returns no paywall intent, the reader simply closes. SINGLE_TOP
     * keeps a paywall already on top from being stacked again.
     */
    private void goToPaywallActivity() {
        Intent targetIntent = ContextInfo.getInstance().getInAppManager().showPaymentWall(this, null);
        if (targetIntent == null) {
            finish();
            return;
        }
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(targetIntent, PAYWALL_ACTIVITY_TAG);
    }

    /**
     * Goes through onBackPressed, so closing by the toolbar arrow also counts as leaving by back
     * for shouldShowFinishScreen.
     */
    protected void close() {
        onBackPressed();
        ContextInfo.getInstance().getBaseManager().onClickSound();
    }


    /**
     * Records a back exit and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        isBackPressed = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    /**
     * The timer is cancelled first so its onFinish cannot touch views during teardown. The layout
     * view and thumbnails, both opened on the document, are closed before the document itself. The
     * library's temp cleanup runs even when no document opened.
     */
    @Override
    public void onDestroy()
    {
        countDownTimer.cancel();
        if(document != null) {
            mPdfLayoutView.PDFClose();
            if (pdfThumb != null) {
                pdfThumb.thumbClose();
                pdfThumb = null;
            }
            document.Close();
            document = null;
        }

        Global.RemoveTmp();

        super.onDestroy();
    }

    /**
     * Does nothing when the spinner is already visible, so a running fade-in is not restarted by
     * repeated calls.
     */
    public void showProgressBar() {
        if(progressContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        ObjectAnimator animation = ObjectAnimator.ofFloat(progressContainer, View.ALPHA, 0f, 1f);
        animation.setDuration(10);
        animation.start();
    }

    /**
     * Does nothing when already gone. Visibility turns GONE at once, before the alpha animation
     * starts.
     */
    public void hideProgressBar() {
        if (progressContainer.getVisibility() == View.GONE)  {
            return;
        }
        progressContainer.setVisibility(View.GONE);
        ObjectAnimator animation = ObjectAnimator.ofFloat(progressContainer, View.ALPHA, 1f, 0f);
        animation.setDuration(1000);
        animation.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isFinishing()) {
            return;
        }
    }

    /**
     * In portrait the bars are shown with a stable layout, keeping light flags when the decor
     * already uses a light status bar. In landscape or during a search the bars are hidden
     * instead.
     */
    private void showSystemUI() {
        int orientation = AppUtils.getOrientation(getApplicationContext());
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            if (isSearching) {
                hideSystemUI();
                return;
            }

            if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            hideSystemUI();
        }
    }

    /**
     * Puts the window in sticky immersive full screen, with both bars hidden. The light status and
     * navigation flags are added back when the decor already carries the light status flag, so
     * icons keep their contrast when the bars are swiped in.
     */
    private void hideSystemUI() {
        int orientation = AppUtils.getOrientation(getApplicationContext());
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || isSearching) {
            if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            View decorView = getWindow().getDecorView();
            if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                else
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Icons are tinted each time the menu is prepared, so they follow the flavor's navigation
     * tint.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            ImageUtil.setColorFilter(menu.getItem(i).getIcon(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item exists only when the resource enables it; otherwise the menu stays
        // empty.
        if(getResources().getBoolean(R.bool.should_show_search_menu_item)) {
            getMenuInflater().inflate(R.menu.menu_pdf, menu);

            final MenuItem menuItem = toolbar.getMenu().findItem(R.id.search_menu);
            SearchView searchView = (SearchView) menuItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    showProgressBar();
                    MenuItemCompat.collapseActionView(menuItem);
                    searchInitialPage = current;
                    searchString = query;
                    nextSearch();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            // Opening the search field stops the toolbars from hiding while the user types.
            searchView.setOnSearchClickListener(v -> countDownTimer.cancel());

            // Styling reaches into the SearchView's internal appcompat views. Any failure is
            // logged and the rest of the styling is skipped, without affecting search itself.
            try {
                EditText searchPlate = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                searchPlate.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());
                searchPlate.setHintTextColor(AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor()));
                // The three-character hint is covered by an image span from 0 to 3, so the hint
                // shows the small search icon instead of text.
                String searchPlateHint = "   ";
                SpannableStringBuilder builder = new SpannableStringBuilder(searchPlateHint);
                Drawable searchIconPlate = ContextCompat.getDrawable(this, R.drawable.icone_busca_pequeno);
                ImageUtil.setColorFilter(searchIconPlate, ContextInfo.getInstance().getFlavorManager().getNavTintColor());
                searchIconPlate.setBounds(0, 0, searchIconPlate.getIntrinsicWidth(), searchIconPlate.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(searchIconPlate, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                searchPlate.setHint(builder);

                ImageUtil.setCursorColor(searchPlate, AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor()));

                ImageView closeSearchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
                ImageUtil.setColorFilter(closeSearchIcon.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());

                ImageView microIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_voice_btn);
                ImageUtil.setColorFilter(microIcon.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());

                ImageView searchImgIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
                ImageUtil.setColorFilter(searchImgIcon.getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor());

                Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
                ImageUtil.setColorFilter(backIcon, ContextInfo.getInstance().getFlavorManager().getNavTintColor());

                Drawable searchBackground = searchView.findViewById(androidx.appcompat.R.id.search_plate).getBackground();
                ImageUtil.setColorFilter(searchBackground, ContextInfo.getInstance().getFlavorManager().getNavTintColor());

                final int[] attr = new int[]{android.R.attr.actionBarSize};

                final TypedArray a = obtainStyledAttributes(new TypedValue().resourceId, attr);
                a.getDimensionPixelSize(0, -1);
                a.recycle();
            } catch (Exception exception) {
                if(exception.getMessage() != null) {
                    Log.e("TAG", Objects.requireNonNull(exception.getMessage()));
                }
            }
        }
        return true;
    }

    /**
     * The label shows the one-based page of the latest match. A cancelled or empty result only
     * stops the spinner.
     */
    private void showSearch(boolean result) {
        searchPageText.setText(getString(R.string.pdf_content_search_page, mPdfLayoutView.vGetSearchPage() + 1));

        if(!isSearchCanceled) {
            if (result) {
                // The first match fades in the search panel and hides the toolbars.
                if (searchLayout.getVisibility() == View.GONE) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(searchLayout, "alpha", 0f, 1f);
                    animation.setDuration(200);
                    animation.start();
                    searchLayout.setVisibility(View.VISIBLE);
                    lockActions();
                }
                // A match on a new page is shown and recorded. A further match on the same page
                // triggers another step in the same direction, so navigation moves page by page.
                if (searchPage != mPdfLayoutView.vGetSearchPage()) {
                    searchPage = mPdfLayoutView.vGetSearchPage();
                    hideProgressBar();
                } else {
                    doSearch();
                }
            } else {
                hideProgressBar();
            }
        } else {
            hideProgressBar();
        }
    }

    private void previousSearch() {
        searchDirection = -1;
        doSearch();
    }

    private void nextSearch() {
        searchDirection = 1;
        doSearch();
    }

    /**
     * PDFFindStart runs only when no search session is active, so later calls keep stepping the
     * same query. Each call clears the cancelled flag before the next step is requested.
     */
    private void doSearch() {
        showProgressBar();
        if(!isSearching){
            mPdfLayoutView.PDFFindStart(searchString, false, false, true);
        }
        isSearching = true;
        isSearchCanceled = false;
        mPdfLayoutView.PDFFind(searchDirection);
    }

    /**
     * Resets all search fields to their idle values and ends the library search. The panel fades
     * out over 200 and is then set GONE.
     */
    private void closeSearch() {
        isSearchCanceled = false;
        isSearching = false;
        searchPage = -1;
        searchDirection = 0;
        searchInitialPage = -1;
        mPdfLayoutView.PDFFindEnd();
        ObjectAnimator animation = ObjectAnimator.ofFloat(searchLayout, "alpha", 1f, 0f);
        animation.setDuration(200);
        animation.start();
        executeAsync(() -> searchLayout.setVisibility(View.GONE), 200);
        unlockActions();
    }

    /**
     * The dialog cannot be dismissed. The positive button opens the paywall, and the negative one
     * just closes the dialog, since OnPDFPageChanged has already moved the view back.
     */
    private void delegateUserSearchingPaywall() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pdf_content_search_limit_title)
                .setMessage(R.string.pdf_content_search_limit_msg)
                .setPositiveButton(R.string.pdf_content_search_limit_positive, (dialog, which) -> goToPaywallActivity())
                .setNegativeButton(R.string.pdf_content_search_limit_negative, (dialog, which) -> {
                })
                .setCancelable(false).show();
    }

}
