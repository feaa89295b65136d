/*
 * Robolectric tests of the rules the app's managers keep in the store. They cover featured rows
 * filtered by section and republished on change, and sections, categories and brands replaced by
 * id. They also cover what logout empties, a failing lookup for a missing category, listener
 * removal on unsubscribe, and saving a bare token and points. row builds featured rows with a
 * chosen item count, and storeListeners counts the store's listeners by reflection.
 */
package br.com.draroren.banca;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.signInAnonymously;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import br.com.draroren.banca.authenticated.brand.Brand;
import br.com.draroren.banca.authenticated.brand.BrandManager;
import br.com.draroren.banca.authenticated.favorite.FavoriteManager;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.contextcategories.CategoryManager;
import br.com.draroren.contextcategories.model.Category;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.FeaturedInterface;
import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextgamification.model.Level;
import com.draroren.flavor.FlavorLayoutPreferences;
import com.draroren.flavor.model.Section;
import io.realm.Realm;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rx.Subscription;

/** The store rules the sync and the lists rest on, through the app's managers. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest {

    @Test
    public void featuredRowsOfASectionAndTheirListenerAfterEachSync() {
        FeaturedInterface featured = ContextInfo.getInstance().getFeaturedManager();
        // Row 1 has two items in section 1; row 2 has none and is in sections 1 and 2; row 3 has
        // one item in section 2.
        featured.setFeaturedList(new ArrayList<>(List.of(row(1, "Destaques", 2, 1), row(2, "Minhas revistas", 0, 1, 2),
                row(3, "Jornais", 1, 2))));
        // The plain query for section 1 keeps the empty row 2, while the observable below for
        // section 2 leaves it out.
        assertEquals(List.of(1, 2), ids(featured.getFeaturedListFromSection(1)));

        List<List<Featured>> shown = new ArrayList<>();
        // Every emission is kept, but only the latest is read after each idle().
        featured.getFeaturedListObservableFromSection(2).subscribe(list -> shown.add((List<Featured>) list));
        idle();
        assertEquals(List.of(3), ids(shown.get(shown.size() - 1)));   // rows without items are left out

        // The new list drops rows 1 and 2, renames row 3 and gives it two items, and adds row 4 in
        // section 2.
        featured.setFeaturedList(new ArrayList<>(List.of(row(3, "Jornais de hoje", 2, 2), row(4, "Marcas", 1, 2))));
        idle();
        List<Featured> last = shown.get(shown.size() - 1);
        // The listener's latest emission carries row 3's new title and item count, and the full
        // list holds only rows 3 and 4, so a set replaces rather than merges.
        assertEquals(List.of(3, 4), ids(last));
        assertEquals("Jornais de hoje", last.get(0).getTitle());
        assertEquals(2, last.get(0).getFeaturedItemList().size());
        assertEquals(List.of(3, 4), ids(featured.getFeaturedList()));
    }

    @Test
    public void resyncReplacesSectionsCategoriesAndBrandsById() {
        ContextInfo.getInstance().getSectionManager().setSections(new ArrayList<>(List.of(
                new Section(1, "Revistas", "", "magazine_list", "", 1, 0),
                new Section(2, "Jornais", "", "newspaper_list", "", 2, 0),
                new Section(3, "Favoritos", "", "favorite_list", "", 3, 0))));
        // The second set drops id 3, renames id 1, adds id 4 and reorders the rest. The stored
        // list must match this set in its order, with the new name for id 1.
        ContextInfo.getInstance().getSectionManager().setSections(new ArrayList<>(List.of(
                new Section(2, "Jornais", "", "newspaper_list", "", 1, 0),
                new Section(1, "Revistas e mais", "", "magazine_list", "", 2, 0),
                new Section(4, "Novidades", "", "news_list", "", 3, 0))));
        List<Section> sections = ContextInfo.getInstance().getSectionManager().getSections();
        assertEquals(List.of("Jornais", "Revistas e mais", "Novidades"),
                sections.stream().map(Section::getName).collect(Collectors.toList()));

        // a sub-category that also comes as a category of its own is stored once
        Category travel = new Category(11, "Viagem", "", "", 2, Collections.emptyList(), false, List.of(1));
        Category magazines = new Category(10, "Revistas", "", "", 1, List.of(travel), true, List.of(1));
        ContextInfo.getInstance().getCategoryManager().setCategories(new ArrayList<>(List.of(magazines, travel)));
        List<Category> categories = ContextInfo.getInstance().getCategoryManager().getCategories();
        // Ids 10 and 11 each appear once at top level, and the first sub-category of 10 is still
        // id 11.
        assertEquals(List.of(10, 11), categories.stream().map(Category::getId).collect(Collectors.toList()));
        assertEquals(11, ((Category) categories.get(0).getSubCategories().get(0)).getId());

        BrandManager brands = BrandManager.getInstance_(RuntimeEnvironment.getApplication());
        brands.setBrandList(List.of(new Brand(201, "Viagem & Cia", "", "", 1, List.of(1), List.of(1)),
                new Brand(202, "Mercado", "", "", 2, List.of(1), List.of(2))));
        // Only 201 is in the new list, under a new name, so 202 must be gone instead of kept from
        // the first call.
        brands.setBrandList(List.of(new Brand(201, "Viagem e Cia", "", "", 1, List.of(1), List.of(1))));
        assertEquals(1, brands.getBrandList().size());
        assertEquals("Viagem e Cia", brands.getBrand(201).getName());
        assertNull(brands.getBrand(202));
    }

    @Test
    public void logoutEmptiesWhatItClearsAndTheNextStartSyncsAgain() {
        signInAnonymously();
        assertEquals(8, ContextInfo.getInstance().getFeaturedManager().getFeaturedList().size());

        ContextInfo.getInstance().onLogout(true);   // as the settings screen does
        // Logout completes asynchronously; the wait needs both the logged-out user and an activity
        // started on the application.
        waitUntil("the logout", () -> !ContextInfo.getInstance().getUserManager().isUserLoggedIn()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // That activity must be StartActivity; afterwards lastUpdate is back to 0 and every list
        // checked below is empty.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        ContextInfo context = ContextInfo.getInstance();
        assertEquals(0L, ((SyncManager) context.getSyncManager()).getLastUpdate());
        assertTrue(context.getSectionManager().getSections().isEmpty());
        assertTrue(context.getFeaturedManager().getFeaturedList().isEmpty());
        assertTrue(context.getCategoryManager().getCategories().isEmpty());
        assertTrue(context.getInAppManager().getInAppList().isEmpty());
        assertTrue(FavoriteManager.getInstance_(RuntimeEnvironment.getApplication()).getFavoriteList().isEmpty());
        assertEquals("", new FlavorLayoutPreferences(RuntimeEnvironment.getApplication()).name().get());

        // Signing in again brings back eight featured rows, three sections and in-app items, so
        // the emptied store is filled again.
        signInAnonymously();
        assertEquals(8, context.getFeaturedManager().getFeaturedList().size());
        assertEquals(3, context.getSectionManager().getSections().size());
        assertFalse(context.getInAppManager().getInAppList().isEmpty());
    }

    @Test
    public void aCategoryIsDeletedAndAMissingOneAnswersWithAnError() {
        Category travel = new Category(11, "Viagem", "", "", 2, Collections.emptyList(), false, List.of(1));
        CategoryManager categories = (CategoryManager) ContextInfo.getInstance().getCategoryManager();
        categories.setCategories(new ArrayList<>(List.of(new Category(10, "Revistas", "", "", 1, List.of(travel), true,
                List.of(1)), travel)));
        // deleteCategory answers true for an existing id, and category 11 also leaves the
        // top-level list, leaving only 10.
        assertTrue(categories.deleteCategory(11));
        assertEquals(List.of(10), categories.getCategories().stream().map(Category::getId).collect(Collectors.toList()));

        AtomicReference<Throwable> error = new AtomicReference<>();
        // Values are ignored and only an error is kept; after idle() the lookup of the unknown id
        // 99 must have reported one.
        categories.getCategoriesObservableByCategoryId(99).subscribe(list -> { }, error::set);
        idle();
        assertNotNull(error.get());
    }

    @Test
    public void aFeaturedListenerGoesWhenItsSubscriberUnsubscribes() throws Exception {
        // Counting before subscribing keeps the check independent of listeners that earlier code
        // registered.
        int before = storeListeners();
        Subscription shown = ContextInfo.getInstance().getFeaturedManager().getFeaturedListObservable().subscribe(list -> { });
        assertEquals(before + 1, storeListeners());
        shown.unsubscribe();
        assertEquals(before, storeListeners());
    }

    @Test
    public void aTokenWithoutAStoredUserAndPointsOutsideEveryLevelAreSaved() {
        UserInterface users = ContextInfo.getInstance().getUserManager();
        AtomicReference<Object> done = new AtomicReference<>();
        // The call emits TRUE, after which a user carrying that token can be read back.
        users.setUserToken("token-without-user").subscribe(done::set);
        idle();
        assertEquals(Boolean.TRUE, done.get());
        assertEquals("token-without-user", users.getUser().getToken());

        GamificationInterface levels = ContextInfo.getInstance().getGamificationManager();
        assertTrue(levels.getLevelList().isEmpty());
        // Level 1 spans 10 to 49 and level 2 spans 50 to 199, so 0 is below every level.
        levels.setLevelList(List.of(new Level(1, 10, 49), new Level(2, 50, 199)));
        assertEquals(2, levels.getLevelList().size());
        levels.savePointsToUser(20);   // from 0 points, below the first level
        // The 20 saved points are stored on the user, and 20 lies in level 1's range of 10 to 49,
        // so getUserLevelObj(20) gives level 1.
        assertEquals(20, users.getUser().getPoints());
        assertEquals(1, ((Level) levels.getUserLevelObj(20)).getLevel());
    }

    /** The change listeners the in-memory store holds. */
    private static int storeListeners() throws Exception {
        // Reflection on Realm's private store field and its listeners field. A missing field
        // throws NoSuchFieldException, and only the default instance's store is counted.
        Field store = Realm.class.getDeclaredField("store");
        store.setAccessible(true);
        Field listeners = store.getType().getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(store.get(Realm.getDefaultInstance()))).size();
    }

    /**
     * Builds a CARD row whose items are named after the title and index, with "100", "101" and
     * onward in the sixth position and status FULL. For example, row(1, "Destaques", 2, 1) gives
     * "Destaques 0" and "Destaques 1" in section 1, and items 0 gives an empty item list.
     */
    private static Featured row(int id, String title, int items, Integer... sections) {
        List<FeaturedItem> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            list.add(new FeaturedItem(title + " " + i, "", "", "SHOP_DETAILS", "", String.valueOf(100 + i), 0,
                    FEATURED_STATUS.FULL));
        }
        return new Featured(id, title, FEATURED_CASE_TYPE.CARD, list, List.of(sections), null);
    }

    /**
     * Ids in list order; an element that is not a Featured fails the cast.
     */
    private static List<Integer> ids(List<?> featured) {
        return featured.stream().map(f -> ((Featured) f).getId()).collect(Collectors.toList());
    }
}
