/*
 * Boots the app process: it opens the encrypted Realm database with a schema migration, then
 * builds the content, sync, user, flavor, gamification, category, featured, in-app and logging
 * models. It hands them, with two runnables and a callback interface, to ContextInfo.start, then
 * configures and starts background downloads and crash reporting. Afterwards it observes every
 * activity, counting started ones to detect when the app as a whole enters foreground or
 * background. The static instance and the Otto bus are shared process-wide, and lifecycle
 * callbacks are registered only after init, so they never reach ContextInfo before it has started.
 */
package br.com.draroren.banca;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import br.com.melrario.contextfeatured.model.FeaturedModuleRealm;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.baseui.ShortcutActivity;
import br.com.draroren.banca.authenticated.push.prefs.PushDevicePreferences;
import br.com.draroren.banca.custom.DeveloperPayloadPolicy;
import br.com.draroren.banca.custom.LoggerPolicy;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.initializer.category.CategoryModel;
import br.com.draroren.banca.initializer.content.BancaContentModel;
import br.com.draroren.banca.initializer.featured.FeaturedModel;
import br.com.draroren.banca.initializer.gamification.GamificationModel;
import br.com.draroren.banca.initializer.inapp.InAppModel;
import br.com.draroren.banca.initializer.sync.InitialSyncPreferences;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.initializer.ui.StartBaseActivity;
import br.com.draroren.banca.initializer.user.UserModel;
import br.com.draroren.banca.utils.ContentUtils;
import br.com.draroren.banca.utils.Crypto;
import br.com.draroren.contextcategories.model.CategoryModuleRealm;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.SyncPreferences;
import com.draroren.content.base.database.BaseModuleRealm;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.SHOW_PUSH_NOTIFICATION;
import com.draroren.contextcontents.model.ContentModuleRealm;
import com.draroren.contexteventlogger.EventLoggerModel;
import com.draroren.contextgamification.model.GamificationModuleRealm;
import com.draroren.contextinapp.model.InAppItemModuleRealm;
import com.draroren.contextuserb2c.model.UserModuleRealm;
import com.draroren.flavor.FlavorManager;
import com.draroren.flavor.model.FlavorModuleRealm;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class BancaB2cApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "TAG";

    /**
     * Otto event bus passed into ContextInfo.start; ThreadEnforcer.ANY lets events be posted and
     * handlers registered from any thread, not only the main thread.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    /**
     * Set at the very start of onCreate, so getInstance returns null only before the process's
     * Application has been created.
     */
    private static BancaB2cApplication instance;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; a change from 0 to 1
     * marks foreground and one from 1 to 0 marks background.
     */
    private int startedActivities = 0;
    private boolean isFirstActivityCreated = false;

    protected PushDevicePreferences pushDevicePrefs;

    public static BancaB2cApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before init so that code run during startup, such as runnableStartApp, can
        // reach the application through getInstance.
        instance = this;
        super.onCreate();
        init();

        registerActivityLifecycleCallbacks(this);
    }

    private void init() {
        pushDevicePrefs = new PushDevicePreferences(this);

        // The flag is persisted, so on the first launch where it is unset it gets set and
        // lastUpdate is reset to 0; every later launch skips the block.
        if (!new InitialSyncPreferences(this).hasMigrateToFavoritesVersion().get()) {
            new InitialSyncPreferences(this).hasMigrateToFavoritesVersion().put(true);

            // Force sync complete
            new SyncPreferences(this).lastUpdate().put(0L);
        }

        // Realm must be initialised before the RealmConfiguration below can be built.
        Realm.init(this);

        BancaB2cRealmMigration b2cRealmMigration = new BancaB2cRealmMigration(this);

        // All models and ContextInfo.start run after this, so any Realm they open uses this
        // default configuration: the named file, a key from Crypto (Realm requires 64 bytes), the
        // listed modules' classes and schema version 15. That version must be raised whenever
        // those classes change so that b2cRealmMigration runs.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(BuildConfig.DB_NAME)
                .encryptionKey(Crypto.getKeyBytes(this, BuildConfig.DB_NAME, 64))
                .schemaVersion(15L)
                .modules(Realm.getDefaultModule(), new BaseModuleRealm(), new UserModuleRealm(), new GamificationModuleRealm(),
                        new FlavorModuleRealm(), new ContentModuleRealm(), new CategoryModuleRealm(), new FeaturedModuleRealm(),
                        new InAppItemModuleRealm())
                .migration(b2cRealmMigration)
                .build());

        BancaContentModel contentModel = new BancaContentModel();
        SyncModel syncModel = new SyncModel(getApplicationContext());
        UserModel userModel = new UserModel(getApplicationContext());
        FlavorManager flavorModel = FlavorManager.getInstance(getApplicationContext());
        GamificationModel gamificationModel = new GamificationModel(getApplicationContext());
        CategoryModel categoryModel = new CategoryModel();
        FeaturedModel featuredModel = new FeaturedModel();
        InAppModel inAppModel = new InAppModel(getApplicationContext());
        EventLoggerModel eventLoggerModel = new EventLoggerModel();
        // Callbacks the content layer consults: it always auto-skips and looks for the next
        // content, plays no click sound, and supplies no finish or info screens (null). It answers
        // menu item taps by opening the details activity itself instead of returning a fragment.
        BaseInterface baseInterface = new BaseInterface() {
            @Override
            public boolean shouldAutoSkipToNextContent(Content currentContent) {
                return true;
            }

            @Override
            public void onClickSound() {

            }

            @Override
            public Fragment getMenuItemFragment(ContentTask contentTask, Content actualContent, MenuItem item, Context context) {

                context.startActivity(ContentUtils.getDetailsIntent(context, contentTask, null));

                return null;
            }

            @Override
            public Class getContentTaskFinishActivity(Content actualContent) {
                return null;
            }

            @Override
            public Class getContentFinishActivity(Content actualContent) {
                return null;
            }

            @Override
            public Class getContentInfoFragment(Content content) {
                return null;
            }

            @Override
            public String getDeveloperPayload() {
                return DeveloperPayloadPolicy.getDeveloperPayload();
            }

            @Override
            public boolean shouldFindNextContent() {
                return true;
            }
        };

        // Handed to ContextInfo.start to relaunch the app. It is started from the application
        // context, so FLAG_ACTIVITY_NEW_TASK is required, and FLAG_ACTIVITY_CLEAR_TASK removes
        // every existing activity, leaving StartActivity alone in the task.
        Runnable runnableStartApp = () -> {
            Intent startActivityIntent = new Intent(getApplicationContext(), StartActivity.class);
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            getInstance().startActivity(startActivityIntent);
        };

        Runnable runnableFreeMemory = this::freeMemory;

        // Registers all models, both runnables, the bus, the callback interface and
        // TRIM_MEMORY_BACKGROUND with ContextInfo; every later ContextInfo.getInstance call
        // depends on this having run first.
        ContextInfo.start(this, BuildConfig.ENDPOINT, BuildConfig.APP, new AppLocale(getString(R.string.default_language),
                getString(R.string.default_country),
                getString(R.string.default_server_locale),
                getString(R.string.default_date_format),
                getString(R.string.default_currency)), contentModel, syncModel, userModel, flavorModel, gamificationModel,
                categoryModel, featuredModel, inAppModel, eventLoggerModel, runnableStartApp, bus, runnableFreeMemory, baseInterface,
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);

        // madeMigration turns true only inside migrate, which Realm runs when a file with an older
        // schema version is opened under this configuration; this check sees it only if that
        // opening has already happened.
        if (b2cRealmMigration.madeMigration) {
            ContextInfo.getInstance().getSyncManager().forceSync();
        }

        LoggerPolicy.initialize(this);

        // Download settings are applied before startDownload: five items fetched ahead normally
        // and one on 3G, 3G downloads allowed, and notification mode ALL.
        ContextInfo.getInstance().getDownloadManager().setItemsToDownloadAhead(5);
        ContextInfo.getInstance().getDownloadManager().setItemsToDownloadAheadUsing3G(1);
        ContextInfo.getInstance().getDownloadManager().setShouldDownloadUsing3G(true);
        ContextInfo.getInstance().getDownloadManager().setShowPushNotifications(SHOW_PUSH_NOTIFICATION.ALL);

        ContextInfo.getInstance().getDownloadManager().startDownload();

        // Starts Crashlytics reporting through Fabric, then removes any notification the app is
        // currently showing.
        Fabric.with(this, new Crashlytics());
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    public Bus getBus() {
        return bus;
    }

    /**
     * Passed to ContextInfo as runnableFreeMemory. On API 14 and above it calls this application's
     * own onTrimMemory with TRIM_MEMORY_BACKGROUND, then asks the runtime for garbage collection;
     * System.gc and Runtime.gc are only requests.
     */
    public void freeMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            onTrimMemory(TRIM_MEMORY_BACKGROUND);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        }

        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!isFirstActivityCreated)
            isFirstActivityCreated = true;
    }

    /**
     * Runs before the count is incremented, so startedActivities == 0 means this is the first
     * visible activity after launch or after a stay in background. Sync starts only when that
     * activity is a StartBaseActivity or BaseActivity and not a ShortcutActivity; the shortcut
     * check comes first, so it wins even if a class matches both.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities == 0) {
            // app enters foreground
            ContextInfo.getInstance().getEventsManager().trackEvent("APP_OPEN");

            if (!(activity instanceof ShortcutActivity)) {
                if (activity instanceof StartBaseActivity || activity instanceof BaseActivity) {
                    ContextInfo.getInstance().getSyncManager().syncAsync();
                }
            }
        }

        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: moving from activity A to B starts B before A is stopped, so the count goes 1,
        // 2, 1 and neither APP_CLOSE nor APP_OPEN fires; only stopping the last one brings it to
        // 0.
        startedActivities--;

        if (startedActivities == 0) {
            // app enters background
            ContextInfo.getInstance().getEventsManager().trackEvent("APP_CLOSE");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Notifications are cleared only when no activity is started, e.g. when the last activity
     * finishes after its onStop has already dropped the count to 0.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (startedActivities == 0) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
