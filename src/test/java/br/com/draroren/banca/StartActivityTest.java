/*
 * Boots the application under Robolectric and starts StartActivity through its whole lifecycle. It
 * then expects the splash fragment in the layout wrapper and the ContextInfo singleton already set
 * up.
 */
package br.com.draroren.banca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.initializer.ui.SplashFragment;
import com.draroren.content.base.ContextInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void applicationStartsAndStartActivityShowsTheSplash() {
        // The application class comes from the test's setup, so this check fails first if that
        // setup is wrong.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BancaB2cApplication);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // setup() returns before posted work runs, so the fragment transaction that shows the
        // splash runs only when the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
        assertTrue(shown instanceof SplashFragment);
        assertTrue(ContextInfo.getInstance() != null);
    }
}
