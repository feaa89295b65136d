/*
 * Drives the signed-in screens against the test server from TestSupport. Each test signs in
 * anonymously, with the first sync done, and opens an activity through an Intent. It then waits
 * with await until the visible texts on screen show what the server's data should produce, often
 * also checking the server's own record of contents, favorites or events. The screen is read and
 * tapped through the view tree, with no resource ids: texts/collect gather visible texts, find
 * locates a view by its exact text, and tap climbs to the ancestor that handles clicks. An
 * activity started from a screen is only recorded by Robolectric, so tests pop its Intent from the
 * shadow and build that activity themselves.
 */
package br.com.draroren.banca.authenticated;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.signInAnonymously;
import static br.com.draroren.banca.TestSupport.sync;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.MainActivity;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.authenticated.sections.ContentListingWithFilterFragment;
import br.com.draroren.banca.authenticated.sections.listing.categories.CategoriesListActivity;
import br.com.draroren.banca.authenticated.sections.listing.content.ContentListActivity;
import br.com.draroren.banca.authenticated.sections.listing.search.SearchListActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopdetails.ShopDetailsActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopdetails.ShopDetailsFragment;
import br.com.draroren.banca.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.draroren.banca.authenticated.settings.SettingsTest;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.ToastBancah;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.contextuserb2c.model.UserRealm;
import io.realm.Realm;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")   // tall enough for every featured row and list item
public class MainScreenTest {
    /**
     * Activities start syncs of their own that run on background threads. Waiting here leaves the
     * sync manager idle, so one test's sync doesn't run into the next test's sign-in.
     */
    @After
    public void letTheSyncEnd() {
        waitUntil("the background sync", () -> !ContextInfo.getInstance().getSyncManager().isSyncing());
    }

    /**
     * Texts come out depth-first in child order, which matches the order on screen for a vertical
     * layout. searchGroupsTheResultsAndLogsTheQuery relies on this with indexOf.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE prune the whole subtree, so texts inside a hidden container
        // never count even if their own visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so button labels are collected too. Empty texts are left out so
        // the failure messages stay readable.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** waitUntil, telling what the screen shows when it times out. */
    public static void await(Activity activity, String what, BooleanSupplier condition) {
        // waitUntil fails with only the condition's name. The rethrow adds the current screen
        // texts, so a timeout shows what was actually rendered.
        try {
            waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the screen shows " + screen(activity));
        }
    }

    /** Taps the view showing that text (the nearest ancestor that listens for taps). */
    static void tap(Activity activity, String text) {
        // find returns the first visible TextView whose whole text equals the given text, in
        // depth-first order. If the same text appears twice, the earlier view is the one tapped.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not on screen: " + screen(activity), view);
        // Row layouts often put the click listener on the item container, not on the label. The
        // climb stops at the first ancestor with a listener, or at the topmost View if none has
        // one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main looper, such as a fragment transaction or a
        // recorded startActivity. Work waiting on HTTP still needs await.
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled (Spannable) text still matches. The match
        // is on the whole text, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void mainScreenShowsTheSyncedSectionsAndFeaturedRows() {
        // Sign-in and the first sync must come before the activity is built, because the bottom
        // bar is filled from the synced sections.
        signInAnonymously();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // starts on the section at NAVIGATION_START (1: newspapers), the bottom bar holds the synced sections
        await(activity, "the newspapers' featured rows", () -> screen(activity).contains("Jornais de hoje"));
        // The section names and the brand name come from the synced data, not from resources.
        assertTrue(screen(activity).containsAll(List.of("Revistas", "Jornais", "Favoritos", "Diário da Manhã")));
        BottomNavigationView navigation = activity.findViewById(R.id.main_navigation);
        // Switching to item 0 loads another section's featured rows, which arrive from the server,
        // so they are awaited again.
        navigation.setSelectedItemId(0);
        await(activity, "the magazines' featured rows", () -> screen(activity).containsAll(List.of("Novas edições", "Mercado Semanal - Edição 340", "Marcas", "Mercado Semanal", "Categorias", "Negócios")));
    }

    @Test
    public void aCategoryCardOnTheFeaturedRowOpensTheCategorysContents() {
        signInAnonymously();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.main_navigation)).setSelectedItemId(0);
        await(activity, "the categories row", () -> screen(activity).containsAll(List.of("Categorias", "Negócios")));
        // The tap only records the Intent for the next activity; getNextStartedActivity pops it,
        // and it must name ShopListActivity.
        tap(activity, "Negócios");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, next).setup().get();
        await(list, "the category's contents", () -> screen(list).containsAll(List.of("Negócios", "Mercado Semanal - Edição 340")));
        // A content of another category must not appear, which shows the list is filtered by the
        // tapped category.
        assertFalse(screen(list).contains("Viagem & Cia - Edição 12"));
    }

    @Test
    public void categoriesOpenTheContentsOfTheTappedCategory() {
        signInAnonymously();
        // The sectionId extra picks whose categories are listed; the awaited names tell which
        // section that is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesListActivity.class).putExtra("sectionId", 1);
        CategoriesListActivity activity = Robolectric.buildActivity(CategoriesListActivity.class, intent).setup().get();
        await(activity, "the magazines' categories", () -> screen(activity).containsAll(List.of("Viagem", "Negócios")));
        // A category of another section must not show.
        assertFalse(screen(activity).contains("Notícias"));
        tap(activity, "Viagem");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, next).setup().get();
        await(list, "the category's contents", () -> screen(list).containsAll(List.of("Viagem", "Viagem & Cia - Edição 12", "Viagem & Cia - Especial grátis")));
        assertFalse(screen(list).contains("Mercado Semanal - Edição 340"));
    }

    @Test
    public void shopListShowsTheBrandsContentsFromTheServer() {
        signInAnonymously();
        // Built by hand as a featured row would pass it, so the list loads this brand's contents
        // from the server without going through the main screen.
        FeaturedItem brand = new FeaturedItem("Diário da Manhã", null, null, "NEWSPAPER_LIST", null, "211", 2, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("featuredItem", brand);
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        await(activity, "the brand's contents", () -> screen(activity).containsAll(List.of("Diário da Manhã - 07/05/2024", "Diário da Manhã - Caderno de Economia")));
    }

    @Test
    public void myContentsListsTheUsersContentsAndDeletesOne() {
        // The token is kept so the server's own record for this user can be checked, apart from
        // what the screen shows.
        String token = signInAnonymously();
        ContentListActivity activity = openMyContents().get();
        tapRemove(activity);
        // The server's state is awaited first; the message and the reload both follow the answer
        // to the removal.
        waitUntil("the server to drop the content", () -> !server().userContents(token).contains(102));
        await(activity, "the removal message", () -> "Conteúdo removido.".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Unlike idle(), idleFor moves the looper's clock forward, so the delayed reload actually
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list reloads a second after the sync
        await(activity, "the list without it", () -> !screen(activity).contains("Viagem & Cia - Especial grátis"));
    }

    @Test
    public void leavingMyContentsBeforeTheRemovalIsAnsweredIsFine() {
        // The first half destroys the list before the removal is answered; the test passes if the
        // late answer reaching a destroyed screen throws nothing.
        String token = signInAnonymously();
        ActivityController<ContentListActivity> list = openMyContents();
        tapRemove(list.get());
        // The activity is taken through the lifecycle down to destroyed while the request is still
        // in flight.
        list.pause().stop().destroy();
        waitUntil("the server to drop the content", () -> !server().userContents(token).contains(102));
        letTheAnswerArrive();

        list = openMyContents();
        Realm realm = Realm.getDefaultInstance();   // the server no longer knows the user's token: it refuses the removal
        // Realm writes are only allowed inside a transaction. findFirst takes the single stored
        // user, whose token the app sends with its requests.
        realm.executeTransaction(r -> r.where(UserRealm.class).findFirst().setToken("unknown"));
        // The instance from getDefaultInstance is closed so this thread doesn't keep holding one.
        realm.close();
        tapRemove(list.get());
        list.pause().stop().destroy();
        letTheAnswerArrive();
        // token still holds the original value, so this confirms the refused removal left content
        // 102 in the user's contents on the server.
        assertTrue(server().userContents(token).contains(102));
    }

    @Test
    public void myContentsShownAgainKeepTheirSpacing() {
        signInAnonymously();
        ContentListActivity activity = openMyContents().get();
        ContentListingWithFilterFragment<?> page = null;
        // The content pages are child fragments of the activity's fragments. Only a visible one is
        // picked, and if several are visible the last one found wins.
        for (Fragment listing : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : listing.getChildFragmentManager().getFragments()) {
                if (child instanceof ContentListingWithFilterFragment && child.isVisible()) {
                    page = (ContentListingWithFilterFragment<?>) child;
                }
            }
        }
        assertNotNull(page);
        // The decorations are counted on the list view, before its view is destroyed and rebuilt.
        int decorations = page.list.getItemDecorationCount();
        FragmentManager pages = page.getParentFragmentManager();
        // commitNow runs the transaction at once, so the detached page has its view destroyed
        // before attach builds a new one.
        pages.beginTransaction().detach(page).commitNow();   // its view destroyed, as under another screen
        pages.beginTransaction().attach(page).commitNow();
        // The count must match: if spacing were added again on each view creation, the count would
        // grow by one for each time the page was shown.
        assertEquals(decorations, page.list.getItemDecorationCount());
    }

    /** My magazines with content 102 added. */
    private static ActivityController<ContentListActivity> openMyContents() {
        SyncModel sync = (SyncModel) ContextInfo.getInstance().getSyncManager();
        AtomicBoolean added = new AtomicBoolean();
        sync.addContent(102).subscribe(ok -> added.set(true));
        waitUntil("the content added", added::get);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentListActivity.class)
                .putExtra("sectionId", 1).putExtra("title", "Minhas revistas");
        ActivityController<ContentListActivity> list = Robolectric.buildActivity(ContentListActivity.class, intent).setup();
        await(list.get(), "the user's magazine", () -> screen(list.get()).containsAll(List.of("Minhas revistas", "Viagem & Cia - Especial grátis")));
        return list;
    }

    /** Long-presses content 102 and taps the delete action. */
    private static void tapRemove(ContentListActivity activity) {
        // Climbs from the title label to the row that takes long presses, because the label itself
        // doesn't.
        View item = find(activity.getWindow().getDecorView(), "Viagem & Cia - Especial grátis");
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        // The long press is what makes R.id.remove_menu show up, so idle() must run before looking
        // it up.
        item.performLongClick();
        idle();
        View remove = activity.findViewById(R.id.remove_menu);
        assertNotNull("the delete action " + screen(activity), remove);
        // No idle here: callers either wait for the answer or destroy the screen first.
        remove.performClick();
    }

    /** Lets an answer that comes after the screen has gone arrive and be handled. */
    private static void letTheAnswerArrive() {
        // The condition checks only wall-clock time, so waitUntil keeps draining the main looper
        // for about a second. This gives the HTTP answer on its background thread time to arrive
        // and its posted result time to run.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void searchGroupsTheResultsAndLogsTheQuery() {
        String token = signInAnonymously();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("query", "edição");
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        // Results are grouped by type under count headers. Each header's count must match the
        // number of titles listed under it.
        await(activity, "the grouped results", () -> screen(activity).containsAll(List.of("(3) revistas", "Viagem & Cia - Edição 12",
                "Viagem & Cia - Especial grátis", "Mercado Semanal - Edição 340", "(1) jornal", "Diário da Manhã - 07/05/2024")));
        List<String> shown = screen(activity);
        // The newspaper group comes after the last magazine result.
        assertTrue(shown.indexOf("(1) jornal") > shown.indexOf("Mercado Semanal - Edição 340"));
        // A newspaper edition whose title lacks the query must not be found.
        assertFalse(shown.contains("Diário da Manhã - Caderno de Economia"));
        // The search is logged to the server as an event holding the user's token, the type and
        // the query. It is sent in the background, so it is awaited, not asserted.
        waitUntil("the SEARCH event", () -> server().events().stream().anyMatch(e -> token.equals(e.get("user"))
                && "SEARCH".equals(e.get("type")) && e.get("info").contains("edição")));
    }

    @Test
    public void contentDetailsShowTheContentAndAddItToTheUsersContents() {
        String token = signInAnonymously();
        FeaturedItem content = new FeaturedItem("Viagem & Cia - Especial grátis", null, null, "MAGAZINE_DETAIL", null, "102", 1, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("featuredItem", content);
        // window first: the stand-in answers within milliseconds, before setup() would attach the window (on a device
        // the window is up long before the answer, and the details' reveal animation needs an attached view)
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).create().visible().start().postCreate(null).resume().get();
        await(activity, "the details", () -> screen(activity).containsAll(List.of("Viagem & Cia - Especial grátis", "Ler agora")));
        // Before the tap the content must not be in the user's contents, so the later wait proves
        // that the tap added it.
        assertFalse(server().userContents(token).contains(102));
        tap(activity, "Ler agora");
        waitUntil("the server to have the content", () -> server().userContents(token).contains(102));
        // peek leaves the Intent in place so the following line can pop and check it.
        await(activity, "the content to open", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoadingContentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsOfTheUsersOwnContentsOfferToContinueReadingOrTheTrial() {
        signInAnonymously();
        SyncModel sync = (SyncModel) ContextInfo.getInstance().getSyncManager();
        AtomicBoolean added = new AtomicBoolean();
        // The second add starts only when the first one succeeds, so 102 and 101 are added one
        // after the other.
        sync.addContent(102).subscribe(ok -> sync.addContent(101).subscribe(ok2 -> added.set(true)));
        waitUntil("the contents added", added::get);
        assertEquals("Continuar lendo", detailsButton("Viagem & Cia - Especial grátis", "102"));   // a free edition: fully owned
        assertEquals("Continuar amostra grátis", detailsButton("Viagem & Cia - Edição 12", "101"));   // a trial
    }

    @Test
    public void leavingContentDetailsBeforeTheAddIsAnsweredIsFine() {
        String token = signInAnonymously();
        ShopDetailsActivity activity = openDetails("Viagem & Cia - Especial grátis", "102");
        FragmentManager fragments = activity.getSupportFragmentManager();
        ShopDetailsFragment details = (ShopDetailsFragment) fragments.findFragmentById(R.id.container);
        // The click sends the add request right away, before the fragment is removed.
        activity.findViewById(R.id.send).performClick();   // "Ler agora" adds it to the user's contents
        // commitNow removes the details fragment at once, while the answer to the add is still
        // pending.
        fragments.beginTransaction().remove(details).commitNow();   // the user gone before the answer
        letTheAnswerArrive();
        // The add must still reach the server even though the screen that asked for it has gone.
        assertTrue(server().userContents(token).contains(102));
    }

    /**
     * Returns the label on R.id.send, which changes with what the user already owns of that
     * content.
     */
    private static String detailsButton(String name, String contentId) {
        return ((TextView) openDetails(name, contentId).findViewById(R.id.send)).getText().toString();
    }

    private static ShopDetailsActivity openDetails(String name, String contentId) {
        FeaturedItem content = new FeaturedItem(name, null, null, "MAGAZINE_DETAIL", null, contentId, 1, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("featuredItem", content);
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).create().visible().start().postCreate(null).resume().get(); // window first, as above
        // Only the name is awaited; the button label is read as soon as the name shows.
        await(activity, "the details", () -> screen(activity).contains(name));
        return activity;
    }

    @Test
    public void aBrandMarkedFavoriteReachesTheServerAndTheFavoritesList() {
        String token = signInAnonymously();
        FeaturedItem brand = new FeaturedItem("Viagem & Cia", null, null, "MAGAZINE_LIST", null, "201", 2, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("featuredItem", brand);
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        Menu menu = ((Toolbar) list.findViewById(R.id.shop_toolbar)).getMenu();
        // A brand not yet a favorite offers only the add action.
        assertTrue(menu.findItem(R.id.add_favorite_menu).isVisible());
        assertFalse(menu.findItem(R.id.remove_favorite_menu).isVisible());
        shadowOf(list).clickMenuItem(R.id.add_favorite_menu);
        // The server's favorites are checked first, then the menu, which changes only after the
        // answer.
        waitUntil("the favorite on the server", () -> server().favorites(token).contains(201));
        await(list, "the remove-favorite action", () -> menu.findItem(R.id.remove_favorite_menu).isVisible());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(2);
        await(main, "the favorites list", () -> screen(main).containsAll(List.of("Favoritos", "Viagem & Cia")));
    }

    @Test
    public void aContentTheUserMayNotReadOffersTheSubscriptionInsteadOfAddingIt() {
        String token = signInAnonymously();
        // Content 103 is one this user may not read, so its button leads to the subscription
        // instead of adding it.
        FeaturedItem content = new FeaturedItem("Mercado Semanal - Edição 340", null, null, "MAGAZINE_DETAIL", null, "103", 1, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("featuredItem", content);
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).create().visible().start().postCreate(null).resume().get(); // window first, as above
        await(activity, "the details", () -> screen(activity).containsAll(List.of("Mercado Semanal - Edição 340", "Assine para ler")));
        tap(activity, "Assine para ler");
        assertEquals(PaymentWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Offering the subscription must not add the content to the user's contents.
        assertFalse(server().userContents(token).contains(103));
    }

    @Test
    public void aSubscriberTappingTheSubscribeBannerIsToldTheyAlreadyHaveAccess() {
        signInAnonymously();
        // nanoTime makes the email unique, so registering doesn't clash with accounts created by
        // earlier tests on the same server.
        String email = "assinante" + System.nanoTime() + "@bancah.example";
        SettingsTest.register("Sara Assinante", email);
        server().givePlan(email, "bancah.monthly");
        // The plan is given on the server, so only a sync lets the app learn about it before the
        // main screen opens.
        sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.main_navigation)).setSelectedItemId(0);
        await(activity, "the banners", () -> activity.findViewById(R.id.carousel_view) != null);
        // The carousel's first child holds the banner pages; its first child is the first banner.
        ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.carousel_view)).getChildAt(0);
        pages.getChildAt(0).performClick();   // the first banner: "Assine o Bancah" (SUBSCRIPTION)
        Intent next = shadowOf(activity).getNextStartedActivity();
        // For a subscriber, the banner opens a notice activity instead of the payment flow.
        assertEquals(ToastBancah.class.getName(), next.getComponent().getClassName());
        ToastBancah notice = Robolectric.buildActivity(ToastBancah.class, next).setup().get();
        assertTrue(screen(notice).containsAll(List.of("Assinatura indisponível", "Você já tem acesso a todas as revistas e jornais pelo seu plano.")));
    }

    @Test
    public void removingAFavoriteAsksFirstAndDropsItFromTheServer() {
        String token = signInAnonymously();
        AtomicBoolean added = new AtomicBoolean();
        ((SyncModel) ContextInfo.getInstance().getSyncManager()).addFavorite(211, "NEWSPAPER_LIST").subscribe(ok -> added.set(true));
        waitUntil("the favorite added", added::get);
        FeaturedItem brand = new FeaturedItem("Diário da Manhã", null, null, "NEWSPAPER_LIST", null, "211", 2, FEATURED_STATUS.FULL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("featuredItem", brand);
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        Menu menu = ((Toolbar) list.findViewById(R.id.shop_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.remove_favorite_menu).isVisible());
        shadowOf(list).clickMenuItem(R.id.remove_favorite_menu);
        // The remove action only opens a confirmation dialog; the favorite is dropped after the
        // positive button.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Nothing may reach the server before the user confirms.
        assertTrue(server().favorites(token).contains(211));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the favorite gone from the server", () -> !server().favorites(token).contains(211));
        // The menu turns back to the add action once the server has answered.
        await(list, "the add-favorite action", () -> menu.findItem(R.id.add_favorite_menu).isVisible());
    }

    @Test
    public void aSearchWithoutResultsSaysSo() {
        signInAnonymously();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("query", "palavra inexistente");
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        // trim() lets the message match even if its text carries leading or trailing whitespace.
        await(activity, "the empty message", () -> screen(activity).stream().anyMatch(t -> t.trim().equals("Nenhum resultado encontrado para a sua busca.")));
    }
}
