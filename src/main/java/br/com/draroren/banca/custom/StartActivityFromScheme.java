/*
 * Start screen opened from a URI. Instead of plainly opening MainActivity, it reads the action and
 * parameters query values and passes them as targetType and targetId extras, then closes itself.
 * Both automatic login paths are turned off.
 */
package br.com.draroren.banca.custom;

import android.content.Intent;
import android.net.Uri;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.authenticated.baseui.MainActivity;
import br.com.draroren.banca.initializer.ui.StartBaseActivity;

public class StartActivityFromScheme extends StartBaseActivity {

    @Override
    protected void startMainActivity() {
        // Defaults are used when the URI is absent or not hierarchical: action "NONE" and target
        // 0.
        String action = "NONE";
        int targetId = 0;
        Uri data = getIntent().getData();

        if (data != null && data.isHierarchical()) {
            action = data.getQueryParameter("action");
            try {
                // With "?action=open&parameters=42", targetId becomes 42 and the action stays
                // "open". A missing or non-numeric parameters value makes parseInt throw
                // NumberFormatException. In that case action is reset to "NONE" and targetId stays
                // 0.
                targetId = Integer.parseInt(data.getQueryParameter("parameters"));
            } catch (NumberFormatException e) {
                action = "NONE";
            }
        }

        Intent main = new Intent(this, MainActivity.class);
        main.putExtra("targetId", targetId);
        // The action is upper-cased before the enum lookup, so "open" becomes "OPEN". A missing
        // action query value reaches getEnum as null.
        main.putExtra("targetType", FEATURED_ACTION_TYPE.getEnum(action == null ? null : action.toUpperCase()));

        startActivity(main);

        // Closing this activity keeps it off the back stack once MainActivity is shown.
        finish();
    }

    @Override
    public boolean hasStoreAutoLogin() {
        return false;
    }

    @Override
    public boolean hasMSISDNAutoLogin() {
        return false;
    }

}
