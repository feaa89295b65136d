/*
 * Robolectric tests of the app's first start against the test server. Each builds StartActivity,
 * advances the main looper by SPLASH_DELAY and checks which fragment fills layout_wrapper. It then
 * waits for a logged-in user and a lastUpdate above zero. One test checks the synced flavour,
 * sections and featured rows; the other presses the login chooser's skip control and checks the
 * activities that follow.
 */
package br.com.draroren.banca;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import br.com.draroren.banca.authenticated.baseui.MainActivity;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.custom.LoginFragment;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.initializer.sync.InitialSyncPreferences;
import br.com.draroren.banca.initializer.tutorial.TutorialFragment;
import br.com.draroren.banca.initializer.tutorial.TutorialPreferences;
import br.com.draroren.banca.initializer.ui.SplashFragment;
import br.com.melrario.contextfeatured.model.Featured;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncManager;
import com.draroren.flavor.FlavorLayoutPreferences;
import com.draroren.flavor.model.Section;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;

/** J1: the first start gets an anonymous token, syncs the seed's flavour, sections and featured rows. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {

    @Test
    public void freshStartGetsAnAnonymousTokenSyncsAndShowsTheTutorial() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs main-looper tasks due within SPLASH_DELAY, so what the splash schedules for that
        // moment has run before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
        assertTrue(shown(activity) instanceof TutorialFragment);
        // The lastUpdate condition ties the wait to a completed sync, whose stored data the checks
        // below read.
        waitUntil("the first sync", () -> ContextInfo.getInstance().getUserManager().isUserLoggedIn()
                && ((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L);

        String token = ContextInfo.getInstance().getUserManager().getUser().getToken();
        // The anonymous token the app received must be known to the server under the FREEMIUM
        // plan.
        assertEquals("FREEMIUM", server().accessPlan(token));
        // Every message captured by ShadowLog is scanned for the token text.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));   // the sync's requests are not logged

        // Values are read back from the preferences the app stores the flavour in, not from the
        // server response.
        FlavorLayoutPreferences flavor = new FlavorLayoutPreferences(activity);
        assertEquals("Bancah", flavor.name().get());
        assertEquals("#c62828", flavor.primaryColor().get());
        assertEquals("#ffb300", flavor.tertiaryColor().get());
        assertEquals(server().endpoint() + "pages/terms", flavor.termsOfUse().get());
        assertEquals("contato@bancah.example", flavor.email().get());
        // Awaited separately from the sync, since the file exists only once its download and unzip
        // have finished.
        File assets = new File(ContextInfo.getInstance().getFileManager().getAssetsPath(), "bancah.txt");
        waitUntil("the flavour's assets file downloaded and unzipped", assets::isFile);

        List<Section> sections = ContextInfo.getInstance().getSectionManager().getSections();
        assertEquals(List.of("Revistas", "Jornais", "Favoritos"),
                sections.stream().map(Section::getName).collect(Collectors.toList()));

        List<Featured> featured = ContextInfo.getInstance().getFeaturedManager().getFeaturedList();
        assertEquals(8, featured.size());
        // findFirst().get() throws NoSuchElementException if no row has id 1, failing the test
        // before the banner checks.
        Featured banner = featured.stream().filter(f -> f.getId() == 1).findFirst().get();
        assertEquals("Destaques", banner.getTitle());
        assertEquals(3, banner.getFeaturedItemList().size());
        assertEquals("Assine o Bancah", banner.getFeaturedItemList().get(0).getTitle());
        assertEquals(List.of(1), banner.getSectionList());
    }

    @Test
    public void skipOnTheLoginChooserEntersTheAppThroughTheUserPlan() {
        // With the tutorial marked as shown before the activity starts, the splash leads to
        // LoginFragment instead of TutorialFragment.
        new TutorialPreferences(RuntimeEnvironment.getApplication()).hasShow().put(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
        assertTrue(shown(activity) instanceof LoginFragment);
        waitUntil("the first sync", () -> ContextInfo.getInstance().getUserManager().isUserLoggedIn()
                && ((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L);
        idle();

        // bottom_layout is the chooser's skip control; its effects are only checked after idle()
        // has run the queued work.
        activity.findViewById(R.id.bottom_layout).performClick();
        idle();

        assertTrue(new InitialSyncPreferences(activity).hasEnteredMainActivity().get());
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns from Robolectric's record of
        // started activities.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPlanActivity.class.getName(), next.getComponent().getClassName());
        // UserPlanActivity carries the intent to open after it in EXTRA_FINISH_INTENT, and that
        // intent must point at MainActivity.
        Intent finish = next.getParcelableExtra(UserPlanActivity.EXTRA_FINISH_INTENT);
        assertEquals(MainActivity.class.getName(), finish.getComponent().getClassName());
    }

    /**
     * The fragment currently filling layout_wrapper, or null when none has been added.
     */
    private static Fragment shown(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
    }
}
