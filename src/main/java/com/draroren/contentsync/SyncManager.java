/*
 * Pulls the system context from the API, spreads it into the app's managers, and logs the user out
 * once the login is older than the flavor's logout days. Subclasses supply the request payload and
 * the parser class, and getSystemContext sends them with the current user's token and id. sync
 * reports through a returned Observable; syncAsync posts a SyncEvent on the bus and uses the
 * static isSyncing flag to refuse overlapping runs. Both hand the result to setSystemContext,
 * which stores lastUpdate and, after a reset, the login date that isExpired measures from.
 */
package com.draroren.contentsync;

import android.content.Context;
import android.os.Handler;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.SyncPreferences;
import com.draroren.content.base.base.BaseCategory;
import com.draroren.content.base.base.BaseFeatured;
import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.base.BaseLevel;
import com.draroren.content.base.base.BaseSection;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentsync.repository.Repository;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Manager que sincroniza os dados do sistema com a API e faz o logout quando o login expira
 */

public abstract class SyncManager<T_CONTEXT extends SystemContextInterface, T_PARSER extends BaseResponsePayload> implements SyncInterface {

    /**
     * Holds the persisted last-update value and the login date that getLastUpdate, getLoginDate
     * and isExpired read.
     */
    private SyncPreferences syncPreferences;
    /**
     * Static, so a single flag is shared by every SyncManager instance of every subclass;
     * syncAsync sets it, and each of its branches or callbacks clears it.
     */
    private static boolean isSyncing;
    private Context context;

    public SyncManager(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        syncPreferences = new SyncPreferences(context);
    }

    public abstract SyncPayloadInterface getSyncPayload();

    public abstract Class<T_PARSER> getParserPayload();

    /**
     * Reads the current user from the user manager on each call, so a user must be present; the
     * subclass payload and parser class pass straight through to the repository.
     */
    public Observable<T_CONTEXT> getSystemContext(){
        return Repository.with().forSync().sync(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                ContextInfo.getInstance().getUserManager().getUser().getId(),getSyncPayload(), getParserPayload());
    }

    /**
     * Zeroing lastUpdate makes the next successful setSystemContext record a fresh login date,
     * which restarts the isExpired window.
     */
    @Override
    public Observable<Boolean> forceSync() {
        setLastUpdate(0);
        return sync();
    }

    @Override
    public Observable<Boolean> sync() {
        // Results go out through a PublishSubject, which delivers only to subscribers that are
        // attached when the value is emitted.
        PublishSubject<Boolean> subject = PublishSubject.create();
        try {
            if (!ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                subject.onError(null);
            } else if (isExpired()) {
                subject.onError(null);
                ContextInfo.getInstance().onLogout(false);
            } else if(!AppUtils.isNetworkConnected(context.getApplicationContext())){
                ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                // Posting the error through a Handler defers it until after this method has
                // returned the subject, so a caller that subscribes right away can receive it; new
                // Handler() needs a Looper on the calling thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onError(null);
                    }
                });
            } else {
                getSystemContext().subscribe(new Action1<T_CONTEXT>() {
                    @Override
                    public void call(T_CONTEXT sci) {
                        // A null context emits false, and setSystemContext ignores null, so
                        // nothing is stored.
                        boolean ok = (sci != null);
                        setSystemContext(sci);
                        subject.onNext(ok);
                    }
                }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                            subject.onError(null);
                        }
                    });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    @Override
    public void syncAsync(){
        synchronized(this) {
            // A second call while a run is in progress returns at once; the synchronized block
            // covers only this setup, and the request callbacks clear the flag later.
            if (isSyncing)
                return;
            isSyncing = true;
            if (!ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                isSyncing = false;
            } else if (isExpired()) {
                isSyncing = false;
                ContextInfo.getInstance().onLogout(false);
            } else if(!AppUtils.isNetworkConnected(context.getApplicationContext())){
                ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                ContextInfo.getInstance().getBus().post(new SyncEvent(false));
                isSyncing = false;
            } else {
                getSystemContext().subscribe(new Action1<T_CONTEXT>() {
                    @Override
                    public void call(T_CONTEXT sci) {
                        boolean ok = (sci != null);
                        setSystemContext(sci);
                        ContextInfo.getInstance().getBus().post(new SyncEvent(ok));
                        // The flag is cleared only here or in the error callback; if neither of
                        // them runs, it stays set until setIsSyncing(false) is called.
                        isSyncing = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                        ContextInfo.getInstance().getBus().post(new SyncEvent(false));
                        isSyncing = false;
                    }
                });
            }
        }
    }

    /**
     * Acts only when the context is non-null and a user is still logged in. The managers are
     * filled in a fixed order, then assets are queued, and lastUpdate is written last, so it
     * advances only when every earlier step has finished; an exception stops the remaining steps
     * and is only printed.
     */
    public void setSystemContext(T_CONTEXT SystemContext) {
        try {
            if (SystemContext != null && ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                setSynced();
                addFlavor(SystemContext.getFlavor());
                addSectionList(SystemContext.getSectionList());
                addUser(SystemContext.getUser());
                addContents(SystemContext.getContentList());
                addLevelList(SystemContext.getLevelList());
                addCategoryList(SystemContext.getCategoryList());
                addFeaturedList(SystemContext.getFeaturedList());
                addInAppList(SystemContext.getInAppCodesList());
                if (SystemContext.getFlavor() != null && SystemContext.getFlavor().getAssetsFile() != null) {
                    downloadAssets(SystemContext.getFlavor().getAssetsFile());
                }
                // Must run before setLastUpdate below: a lastUpdate of 0, whether from a first
                // sync, forceSync or an unreadable preference, marks the start of a new login
                // period.
                if(getLastUpdate() == 0) {
                    setLoginDate(new Date().getTime());
                }
                setLastUpdate(SystemContext.getLastUpdate());
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Adds the flavor's logout days to the login date: with 30 days and a login 31 days ago, the
     * sum lies in the past, so the result is true. A non-positive day count or an unreadable login
     * date always gives false.
     */
    public boolean isExpired(){
        int expiryDay = ContextInfo.getInstance().getFlavorManager().getLogoutDays();
        Date loginDate = getLoginDate();
        if(loginDate == null){
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(loginDate);
        calendar.add(Calendar.DAY_OF_MONTH, expiryDay);

        return expiryDay > 0 && calendar.getTime().before(new Date());
    }

    public void setLastUpdate(long lastUpdate) {
        syncPreferences.lastUpdate().put(lastUpdate);
    }

    /**
     * Falls back to 0 if the preference read throws, which setSystemContext treats as a first
     * sync.
     */
    public long getLastUpdate() {
        try {
            return syncPreferences.lastUpdate().get();
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLoginDate(long lastUpdate) {
        syncPreferences.loginDate().put(lastUpdate);
    }

    /**
     * Returns null if the preference read throws, and isExpired then reports not expired.
     */
    public Date getLoginDate() {
        try {
            return new Date(syncPreferences.loginDate().get());
        } catch (Exception e) {
            return null;
        }
    }

    protected void setSynced(){
        ContextInfo.getInstance().getContentManager().setSynced();
        ContextInfo.getInstance().getUserManager().setSynced();
    }

    /**
     * Most add methods skip a manager that is null; addUser and addContents call their managers
     * without that check.
     */
    protected void addLevelList(List<BaseLevel> levelList) {
        if(ContextInfo.getInstance().getGamificationManager() != null) {
            ContextInfo.getInstance().getGamificationManager().setLevelList(levelList);
        }
    }

    protected void addFlavor(BaseFlavor flavor) {
        if(ContextInfo.getInstance().getFlavorManager() != null) {
            ContextInfo.getInstance().getFlavorManager().setFlavor(flavor);
        }
    }

    protected void addSectionList(List<BaseSection> sectionList) {
        if(ContextInfo.getInstance().getSectionManager() != null) {
            ContextInfo.getInstance().getSectionManager().setSections(sectionList);
        }
    }

    protected void addUser(BaseUser user) {
        ContextInfo.getInstance().getUserManager().setUser(user);
    }

    protected void addCategoryList(List<BaseCategory> categoryList) {
        if(ContextInfo.getInstance().getCategoryManager() != null) {
            ContextInfo.getInstance().getCategoryManager().setCategories(categoryList);
        }
    }

    protected void addFeaturedList(List<BaseFeatured> featuredList) {
        if(ContextInfo.getInstance().getFeaturedManager() != null) {
            ContextInfo.getInstance().getFeaturedManager().setFeaturedList(featuredList);
        }
    }

    public void addContents(List<Content> contentList) {
        ContextInfo.getInstance().getContentManager().setContents(contentList);
    }

    protected void addInAppList(List<BaseInApp> inAppList) {
        if(ContextInfo.getInstance().getInAppManager() != null) {
            ContextInfo.getInstance().getInAppManager().setInAppList(inAppList);
        }
    }

    /**
     * Deletes the current assets before queuing the new download from url.
     */
    protected void downloadAssets(String url) {
        ContextInfo.getInstance().getFileManager().deleteAssets();
        ContextInfo.getInstance().getDownloadManager().addItem(url);
    }

    @Override
    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Static, so it changes the flag for every instance; it can clear a flag that stayed set
     * because no callback ran.
     */
    public static void setIsSyncing(boolean isSyncing) {
        SyncManager.isSyncing = isSyncing;
    }

    /**
     * Clears the preferences that hold lastUpdate and the login date.
     */
    @Override
    public void clearDatabase() {
        syncPreferences.clear();
    }
}
