/*
 * Base for the app's activities. It wraps the context in the app locale, turns off transition
 * animations, loads the flavor colours and then calls the subclass hook initCompleted from
 * onCreate. It also owns a Handler whose pending work is dropped on destroy.
 */
package br.com.draroren.banca.authenticated.baseui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private Handler handler;
    protected int primaryColor;
    protected int secondaryColor;
    protected int tertiaryColor;
    protected int navBgColor;
    protected int navTintColor;

    public BaseActivity() {
        // Created with no Looper argument, so it posts to the looper of the thread that constructs
        // the activity.
        handler = new Handler();
        primaryColor = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; a zero pair for the enter and exit animations opens the
        // activity with no animation.
        setOverridePendingTransition();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
            getWindow().setEnterTransition(null);
        }
        // Runs inside onCreate, so initCompleted fires before any code a subclass puts after its
        // own super.onCreate call.
        initialize();
    }

    public void refreshUI() {
        primaryColor = ContextInfo.getInstance().getFlavorManager().getPrimaryColor();
        secondaryColor = ContextInfo.getInstance().getFlavorManager().getSecondaryColor();
        tertiaryColor = ContextInfo.getInstance().getFlavorManager().getTertiaryColor();
        navBgColor = ContextInfo.getInstance().getFlavorManager().getNavBgColor();
        navTintColor = ContextInfo.getInstance().getFlavorManager().getNavTintColor();

        AppUtils.setStatusColor(getWindow(), navBgColor);
        // Makes the system rebuild the options menu so it can pick up the colours just loaded.
        invalidateOptionsMenu();
    }

    protected void initialize() {
        refreshUI();
        initCompleted();
    }

    public abstract void initCompleted();

    public void setOverridePendingTransition() {
        overridePendingTransition(0, 0);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, and afterwards getHandler
        // returns null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public int getPrimaryColor() {
        // Fall back to the theme colour when no flavor colour has been set
        if(primaryColor!=0)return primaryColor;

        // Because 0 marks an unset colour, a flavor colour of 0 (transparent) also falls back
        // here.
        return ContextCompat.getColor(this, R.color.colorPrimary);
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public int getNavBgColor() {
        return navBgColor;
    }

    public int getNavTintColor() {
        return navTintColor;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources resolve in the app locale from the first layout
        // onward.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }
}
