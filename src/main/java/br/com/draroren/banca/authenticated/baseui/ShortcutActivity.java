package br.com.draroren.banca.authenticated.baseui;

import android.app.Activity;

/**
 * Activity started from a launcher shortcut; BancaB2cApplication does not sync when the app comes to the front through it.
 */
public abstract class ShortcutActivity extends Activity {
}
