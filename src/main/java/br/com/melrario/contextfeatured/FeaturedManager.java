/*
 * Keeps featured entries in the default Realm and returns them to callers as converted objects,
 * either once or as Rx streams. setFeaturedList replaces the stored entries and their items in one
 * transaction, and the getters query that store through the shared realm field. Each observable
 * pairs a PublishSubject with a Realm change listener: it emits the current results on a later
 * turn of the looper, emits again on every change, and drops the listener on unsubscribe.
 * Subclasses supply the two openItem overloads that act on an entry or item picked in a view.
 */
package br.com.melrario.contextfeatured;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.FeaturedItemRealm;
import br.com.melrario.contextfeatured.model.FeaturedRealm;
import br.com.melrario.contextfeatured.model.converter.FeaturedRealmConverter;

import com.draroren.content.base.base.BaseFeatured;
import com.draroren.content.base.interfaces.FeaturedInterface;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public abstract class FeaturedManager implements FeaturedInterface {

    /**
     * Obtained when the manager is built, on that thread; Realm instances are bound to the thread
     * that opened them, so the query methods must be called from the same thread.
     */
    private Realm realm = Realm.getDefaultInstance();

    public abstract void openItem(Context context,
                                  FeaturedItem item,
                                  View itemView,
                                  View imageView);

    public abstract void openItem(Context context,
                                  Featured featured,
                                  View itemView,
                                  View imageView);

    @Override
    public BaseFeatured getFeatured(int id) {
        try {
            // A failed query or conversion is printed and turned into a null return, so callers
            // must handle null.
            return FeaturedRealmConverter.fromRealm(realm.where(FeaturedRealm.class).equalTo("id", id).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setFeaturedList(final List featuredList) {
        // A null list leaves the stored data untouched, while an empty list clears it.
        if (featuredList == null)
            return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Items are deleted by class as well, because deleting FeaturedRealm rows does
                    // not remove the FeaturedItemRealm objects they link to.
                    realm.delete(FeaturedRealm.class);
                    realm.delete(FeaturedItemRealm.class);
                    // Runs in the same transaction as the deletes, so either the whole new list
                    // replaces the old one or, if anything throws, nothing changes.
                    realm.copyToRealmOrUpdate(FeaturedRealmConverter.toRealmList(featuredList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List getFeaturedList() {
        try {
            // Returns a converted list of every stored entry; any failure is printed and null is
            // returned.
            return FeaturedRealmConverter.fromRealmList(realm.where(FeaturedRealm.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<List<Featured>> getFeaturedListObservable() {

        // A PublishSubject only passes on values sent after someone subscribes, which is why the
        // first emission below is posted rather than sent at once.
        final PublishSubject<List<Featured>> subject = PublishSubject.create();

        try {
            // The results object is live: Realm updates it after each commit, and holding it here
            // keeps the listener attached.
            final RealmResults<FeaturedRealm> featuredResults = realm.where(FeaturedRealm.class).findAll();

            final RealmChangeListener<RealmResults<FeaturedRealm>> listener = new RealmChangeListener<RealmResults<FeaturedRealm>>() {
                @Override
                public void onChange(RealmResults<FeaturedRealm> element) {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(element));
                }
            };
            // Realm change listeners need a looper on this thread; on a thread without one this
            // throws and the catch below runs.
            featuredResults.addChangeListener(listener);

            // emit the current results once the caller has had a chance to subscribe
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(featuredResults));
                }
            });

            // the listener goes with the subscriber
            return subject.doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    featuredResults.removeChangeListener(listener);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // The returned subject is already terminated with this error.
            subject.onError(e);
        }

        return subject;

    }

    @Override
    public List getFeaturedListFromSection(int sectionId) {
        try {
            // The link query matches an entry when any of its section values equals sectionId.
            return FeaturedRealmConverter.fromRealmList(realm.where(FeaturedRealm.class).equalTo("sectionList.value", sectionId).findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<List<Featured>> getFeaturedListObservableFromSection(int sectionId) {
        final PublishSubject<List<Featured>> subject = PublishSubject.create();

        try {
            // Unlike getFeaturedListFromSection, this query also drops entries whose itemList is
            // empty.
            final RealmResults<FeaturedRealm> featuredResults = realm.where(FeaturedRealm.class).equalTo("sectionList.value", sectionId).isNotEmpty("itemList").findAll();

            final RealmChangeListener<RealmResults<FeaturedRealm>> listener = new RealmChangeListener<RealmResults<FeaturedRealm>>() {
                @Override
                public void onChange(RealmResults<FeaturedRealm> element) {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(element));
                }
            };
            featuredResults.addChangeListener(listener);

            // emit the current results once the caller has had a chance to subscribe
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(featuredResults));
                }
            });

            // the listener goes with the subscriber
            return subject.doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    featuredResults.removeChangeListener(listener);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }

        return subject;
    }

    @Override
    public void clearDatabase() {
        // A separate instance is opened and closed here, so this method does not depend on the
        // thread that built the manager.
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(FeaturedRealm.class);
        realm.delete(FeaturedItemRealm.class);
        realm.commitTransaction();
        realm.close();
    }
}
