/*
 * Process-wide registry that keeps the app's managers, event bus, callbacks, server settings and
 * locale in one static instance. A start overload must run first: each builds a new instance and
 * replaces the previous one, and getInstance returns whatever is stored, logging an error while it
 * is still null. Logout runs on a new thread that waits for syncing to stop, wipes each manager's
 * stored data through clearDatabase and then runs the logout callback. Changing the locale swaps
 * the stored AppLocale and returns the sync manager's forced-sync observable.
 */
package com.draroren.content.base;

import android.content.Context;
import android.util.Log;

import com.squareup.otto.Bus;
import com.draroren.content.base.download.DownloadManager;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.CategoryInterface;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.content.base.interfaces.FeaturedInterface;
import com.draroren.content.base.interfaces.FlavorInterface;
import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.content.base.model.FileModel;

import rx.Observable;

public class ContextInfo<T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface, T_USER extends UserInterface, T_FLAVOR extends FlavorInterface, T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface, T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface, T_EVENTS extends EventsInterface> {

    /**
     * Assigned only by the start overloads, so it stays null until one runs and is replaced by
     * every later call.
     */
    private static ContextInfo contextInfo;

    public static final int DATABASE_VERSION = 15;

    /**
     * Passed as serverTimeout by the start overload that has no timeout parameter.
     */
    private static final int DEFAULT_SERVER_TIMEOUT = 10;

    private T_CONTENT contentManager;
    private T_SYNC syncManager;
    private T_USER userManager;
    private T_FLAVOR flavorManager;
    private T_GAMIFICATION gamificationManager;
    private T_CATEGORY categoryManager;
    private T_FEATURED featuredManager;
    private T_IN_APP inAppManager;
    private T_EVENTS eventsManager;
    private com.draroren.content.base.security.SecurityManager securityManager;
    private DownloadManager downloadManager;
    private BaseInterface baseInterface;
    private Bus bus;
    private FileModel fileManager;
    private Runnable onLogoutRunnable;
    private Runnable onFreeMemoryRunnable;
    /**
     * Stays null when the short constructor is used, since it sets neither this field nor
     * appIdentifier.
     */
    private String serverURL = null;
    private String appIdentifier = null;
    private final Context context;
    private AppLocale appLocale;
    /**
     * Remains 0 when the short constructor is used.
     */
    private int serverTimeout;

    /**
     * Stores the given managers and callbacks, and creates or fetches the rest itself: a new
     * FileModel plus the DownloadManager and SecurityManager instances obtained from the context.
     */
    private ContextInfo(final Context context, String serverURL, String appIdentifier, AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager, Runnable onLogoutRunnable, Bus bus, Runnable onFreeMemoryRunnable, T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager, T_CATEGORY categoryManager, T_FEATURED featuredManager, T_IN_APP inAppManager, BaseInterface baseInterface, T_EVENTS eventsManager, int serverTimeout) {
        this.contentManager = contentManager;
        // A new FileModel is made from the context here, whereas the short constructor takes one
        // from the caller.
        this.fileManager = new FileModel(context);
        this.serverURL = serverURL;
        this.appIdentifier = appIdentifier;
        this.appLocale = appLocale;
        this.onLogoutRunnable = onLogoutRunnable;
        this.syncManager = syncManager;
        this.bus = bus;
        this.onFreeMemoryRunnable = onFreeMemoryRunnable;
        this.userManager = userManager;
        this.flavorManager = flavorManager;
        this.gamificationManager = gamificationManager;
        this.baseInterface = baseInterface;
        this.categoryManager = categoryManager;
        this.featuredManager = featuredManager;
        this.inAppManager = inAppManager;
        this.downloadManager=DownloadManager.getInstance(context);
        this.eventsManager = eventsManager;
        this.securityManager = com.draroren.content.base.security.SecurityManager.getInstance(context);

        this.serverTimeout=serverTimeout;

        // initialize is called only when SecurityManager.getInstance returned a non-null manager.
        if(getSecurityManager()!=null) {
            getSecurityManager().initialize();
        }

        this.context = context;
    }

    /**
     * Takes the file model and security manager from the caller. Gamification, category, featured
     * and download managers, the server URL, the app identifier and both callbacks stay null, and
     * serverTimeout stays 0.
     */
    private ContextInfo(final Context context, AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager, T_FLAVOR flavorManager, BaseInterface baseInterface, T_IN_APP inAppManager, T_EVENTS eventsManager, Bus bus, FileModel fileModel, com.draroren.content.base.security.SecurityManager securityManager) {
        this.context = context;
        this.appLocale = appLocale;
        this.contentManager = contentManager;
        this.flavorManager = flavorManager;
        this.eventsManager = eventsManager;
        this.bus = bus;
        this.fileManager = fileModel;
        this.syncManager = syncManager;
        this.baseInterface = baseInterface;
        this.userManager = userManager;
        this.inAppManager = inAppManager;
        this.securityManager = securityManager;
    }

    /**
     * Short form: afterwards the getters for the server URL, app identifier and the gamification,
     * category, featured and download managers return null, and onFreeMemory does nothing.
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface, T_USER extends UserInterface, T_FLAVOR extends FlavorInterface, T_IN_APP extends InAppInterface, T_EVENTS extends EventsInterface> void start(final Context context, AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager, T_FLAVOR flavorManager, BaseInterface baseInterface, T_IN_APP inAppManager, T_EVENTS eventsManager, Bus bus, FileModel fileModel, com.draroren.content.base.security.SecurityManager securityManager)
    {
        contextInfo = new ContextInfo<>(context, appLocale, contentManager, syncManager, userManager, flavorManager, baseInterface, inAppManager, eventsManager, bus, fileModel, securityManager);
    }

    /**
     * Same as the next overload, with serverTimeout set to DEFAULT_SERVER_TIMEOUT (10).
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface, T_USER extends UserInterface, T_FLAVOR extends FlavorInterface, T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface, T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface, T_EVENTS extends EventsInterface> void start(final Context context, String serverURL, String appIdentifier, AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager, T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager, T_CATEGORY categoryManager, T_FEATURED featuredManager, T_IN_APP inAppManager, T_EVENTS eventsManager, Runnable onLogoutRunnable, Bus bus, Runnable onFreeMemoryRunnable, BaseInterface baseInterface){

        contextInfo = new ContextInfo<T_CONTENT, T_SYNC, T_USER, T_FLAVOR, T_GAMIFICATION, T_CATEGORY, T_FEATURED, T_IN_APP, T_EVENTS>(context, serverURL, appIdentifier, appLocale, contentManager, syncManager, userManager, onLogoutRunnable, bus, onFreeMemoryRunnable, flavorManager, gamificationManager, categoryManager, featuredManager, inAppManager, baseInterface, eventsManager, DEFAULT_SERVER_TIMEOUT);
    }

    /**
     * Replaces any earlier instance; code still holding a reference to the old one keeps using it.
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface, T_USER extends UserInterface, T_FLAVOR extends FlavorInterface, T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface, T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface, T_EVENTS extends EventsInterface> void start(final Context context, String serverURL, String appIdentifier, AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager, T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager, T_CATEGORY categoryManager, T_FEATURED featuredManager, T_IN_APP inAppManager, T_EVENTS eventsManager, Runnable onLogoutRunnable, Bus bus, Runnable onFreeMemoryRunnable, BaseInterface baseInterface, int serverTimeout){

        contextInfo = new ContextInfo<T_CONTENT, T_SYNC, T_USER, T_FLAVOR, T_GAMIFICATION, T_CATEGORY, T_FEATURED, T_IN_APP, T_EVENTS>(context, serverURL, appIdentifier, appLocale, contentManager, syncManager, userManager, onLogoutRunnable, bus, onFreeMemoryRunnable, flavorManager, gamificationManager, categoryManager, featuredManager, inAppManager, baseInterface, eventsManager, serverTimeout);
    }

    /**
     * Neither throws nor creates an instance when start has not run: it logs and returns null, so
     * a caller that dereferences the result fails there.
     */
    public static ContextInfo getInstance() {
        if(contextInfo==null)
            Log.e("CONTEXT", "YOU SHOULD CALL START BEFORE USING CONTEXT INFO");

        return contextInfo;
    }

    public T_CONTENT getContentManager() {
        return contentManager;
    }

    public T_SYNC getSyncManager() {
        return syncManager;
    }

    public T_USER getUserManager() {
        return userManager;
    }

    public T_FLAVOR getFlavorManager() {
        return flavorManager;
    }

    public T_GAMIFICATION getGamificationManager() {
        return gamificationManager;
    }

    public T_CATEGORY getCategoryManager() {
        return categoryManager;
    }

    public T_FEATURED getFeaturedManager() {
        return featuredManager;
    }

    public T_IN_APP getInAppManager() {
        return inAppManager;
    }

    public T_EVENTS getEventsManager() {
        return eventsManager;
    }

    /**
     * Delegates to the flavor manager, so with a null flavor manager this throws
     * NullPointerException.
     */
    public SectionInterface getSectionManager() {
        return flavorManager.getSectionFlavor();
    }

    public FileModel getFileManager() {
        return fileManager;
    }

    public BaseInterface getBaseManager() {
        return baseInterface;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public com.draroren.content.base.security.SecurityManager getSecurityManager() {
        return securityManager;
    }

    /**
     * Deletes stored files first, then clears each manager in a fixed order, skipping any that are
     * null (with the short start form: gamification, category, featured and download).
     */
    public void clearDatabase() {
        if (getFileManager() != null)
            getFileManager().deleteAll();

        if (getContentManager() != null)
            getContentManager().clearDatabase();

        if (getSyncManager() != null)
            getSyncManager().clearDatabase();

        if (getGamificationManager() != null)
            getGamificationManager().clearDatabase();

        if (getUserManager() != null)
            getUserManager().clearDatabase();

        if (getFlavorManager() != null)
            getFlavorManager().clearDatabase();

        if (getCategoryManager() != null)
            getCategoryManager().clearDatabase();

        if (getFeaturedManager() != null)
            getFeaturedManager().clearDatabase();

        if (getDownloadManager() != null)
            getDownloadManager().clearDatabase();

        if (getInAppManager() != null)
            getInAppManager().clearDatabase();

        // Unlike the calls above, this has no null check, so a security manager must be present
        // when clearing.
        getSecurityManager().clearDatabase();
    }

    /**
     * Returns at once; the waiting, the clearing and the callback all run on a new background
     * thread.
     */
    public void onLogout(final boolean forceLogout) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unless forced, polls the sync manager every 100 ms and starts clearing only once
                // isSyncing reports false; with forceLogout true it clears without waiting.
                while(!forceLogout && getSyncManager().isSyncing()) {
                    // An interrupt is swallowed and the loop keeps polling until syncing ends.
                    try {Thread.sleep(100);}catch (InterruptedException e) {}
                }

                // The logout callback runs only after clearing finishes, on this background thread
                // rather than on the caller's thread.
                clearDatabase();

                if (onLogoutRunnable != null)
                    onLogoutRunnable.run();
            }
        }).start();
    }

    public Bus getBus() {
        return bus;
    }

    public void onFreeMemory() {

        // Does nothing when no callback was supplied, as happens with the short start form.
        if(onFreeMemoryRunnable!=null) {
            onFreeMemoryRunnable.run();
        }
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    /**
     * Returns the current AppLocale's server locale rather than its language field, so
     * changeAppLocale changes what this returns.
     */
    public String getAppLanguage() {
        return appLocale.getServerLocale();
    }

    /**
     * 10 with the default start overload, 0 with the short form, and otherwise the value passed to
     * start.
     */
    public int getServerTimeout() {
        return this.serverTimeout;
    }

    public Context getContext() {
        return context;
    }

    public AppLocale getAppLocale() {
        return appLocale;
    }

    public Observable<Boolean> changeAppLocale(AppLocale appLocale) {
        // The new locale is stored before forceSync is called, so getAppLanguage already returns
        // its server locale while the sync runs; the observable is passed back from the sync
        // manager unchanged.
        this.appLocale = appLocale;
        return getSyncManager().forceSync();
    }

    /**
     * A fixed platform tag that does not depend on any configured state.
     */
    public String getAppDevice() {
        return "android";
    }
}
