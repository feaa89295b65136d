package br.com.draroren.banca.initializer.sync;

import android.content.Context;
import android.util.Log;

import br.com.draroren.banca.authenticated.brand.Brand;
import br.com.draroren.banca.authenticated.brand.BrandManager;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.banca.authenticated.favorite.FavoriteManager;
import br.com.draroren.banca.initializer.sync.payload.receive.SystemContextResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.send.SyncPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contentsync.SyncManager;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;
import com.draroren.contextuserb2c.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class SyncModel extends SyncManager {
    private int contentIdToAdd;
    private List<Integer> contentIdToRemoveList;
    private int favoriteIdToAdd;
    private int favoriteIdToRemove;
    private Context context;
    private String favoriteAction;

    public SyncModel(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Returns object of the SyncPayload that will be sent to the server.
     *
     * @return an object containing all informaton that needs to be send.
     */
    @Override
    public SyncPayloadInterface getSyncPayload() {
        return new SyncPayload(String.valueOf(getLastUpdate()), ContextInfo.getInstance().getContentManager().getContentsToSync(), ((UserManager) ContextInfo.getInstance().getUserManager()).getBadgesToSync(), contentIdToAdd, contentIdToRemoveList, favoriteIdToAdd, favoriteIdToRemove, favoriteAction);

    }

    /**
     * Sends added content id to the database and syncs.
     * Returns a observable with a boolean value indicating the success or error of the sync process.
     *
     * @param contentId id of the content that needs to be added to DB
     * @return an Observable<boolean> of the sync request
     */
    public Observable<Boolean> addContent(int contentId) {
        this.contentIdToAdd = contentId;
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        try{
            JSONObject data = new JSONObject()
                    .put("idTaskReference",contentId);
            ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_ADD", data);
        }catch (JSONException e){
        }

        sync().subscribe(onSubscribe(publishSubject), onError(publishSubject));

        return publishSubject;
    }

    /**
     * Sends removed content id to the database and syncs.
     * Returns a observable with a boolean value indicating the success or error of the sync process.
     *
     * @param contentIds id of the content that needs to be removed from DB
     * @return an Observable<boolean> of the sync request
     */
    public Observable<Boolean> removeContent(List<Integer> contentIds) {
        this.contentIdToRemoveList = contentIds;
        PublishSubject<Boolean> publishSubject = PublishSubject.create();
        sync().subscribe(onSubscribe(publishSubject), onError(publishSubject));

        return publishSubject;
    }

    public Observable<Boolean> addFavorite(int favoriteId, String action) {
        this.favoriteIdToAdd = favoriteId;
        this.favoriteAction = action;
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        try{
            JSONObject data = new JSONObject()
                    .put("idTaskReference",favoriteId);
            ContextInfo.getInstance().getEventsManager().trackEvent("FAVORITE_ADD", data);
        }catch (JSONException e){
        }

        sync().subscribe(onSubscribe(publishSubject), onError(publishSubject));

        return publishSubject;
    }

    public Observable<Boolean> removeFavorite(int favoriteId, String action) {
        this.favoriteIdToRemove = favoriteId;
        this.favoriteAction = action;
        PublishSubject<Boolean> publishSubject = PublishSubject.create();
        sync().subscribe(onSubscribe(publishSubject), onError(publishSubject));

        return publishSubject;
    }

    /**
     * Returns the class that parses the JSON response of the sync request.
     *
     * @return Class of the Serializable class that parse the sync result
     */
    @Override
    public Class getParserPayload() {
        return SystemContextResponsePayload.class;
    }
    /**
     * Action called on SYNC request success.
     * This methods turns the PublishSubject, sent by the "add" or "remove" method, onNext with a boolean value indicating the success.
     *
     * @param publishSubject PublishSubject waiting for the sync result
     * @return Action
     */
    private Action1<Boolean> onSubscribe(final PublishSubject<Boolean> publishSubject) {
        return bool -> {
            contentIdToAdd = 0;
            contentIdToRemoveList = null;
            favoriteIdToRemove = 0;
            favoriteIdToAdd = 0;
            favoriteAction = null;
            publishSubject.onNext(bool);
            ContextInfo.getInstance().getBus().post(new SyncEvent(bool));
        };
    }

    /**
     * Action called on SYNC request failture.
     * This methods turns the PublishSubject, sent by the "add" or "remove" method, onError with an exception.
     *
     * @param publishSubject PublishSubject waiting for the sync result
     * @return Action
     */
    private Action1<Throwable> onError(final PublishSubject<Boolean> publishSubject) {
        return throwable -> {
            Log.d("TAG", "LETS GOGOGO2");
            contentIdToAdd = 0;
            contentIdToRemoveList = null;
            favoriteIdToRemove = 0;
            favoriteIdToAdd = 0;
            favoriteAction = null;
            publishSubject.onError(throwable);
        };
    }

    @Override
    public void setSystemContext(SystemContextInterface systemContext) {
        super.setSystemContext(systemContext);

        try {
            addBrandList(((SystemContext) systemContext).getBrandList());
            addFavoriteList(((SystemContext) systemContext).getFavoriteList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the brand list received in the SystemContext.
     */
    protected void addBrandList(List<Brand> brandList) {
        BrandManager.getInstance_(context).setBrandList(brandList);
    }
    protected void addFavoriteList(List<Favorite> favoriteList) {
        FavoriteManager.getInstance_(context).setFavoriteList(favoriteList);
    }

    @Override
    public void clearDatabase(){
        super.clearDatabase();
        FavoriteManager.getInstance_(context).clearDatabase();
    }

}
