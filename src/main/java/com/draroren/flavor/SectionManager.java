/*
 * Keeps the app's sections in Realm and hands them out as converted Section objects through a
 * single Realm instance opened at construction. setSections merges an incoming list with the
 * stored one inside one write transaction, updating matches, deleting stale rows and inserting new
 * ones. Reads sort by the order field, getSectionsObservable pushes a fresh list on every change,
 * and the badge methods adjust or total per-section counters. Most failures are printed and turned
 * into null, false or 0.
 */
package com.draroren.flavor;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.flavor.model.Section;
import com.draroren.flavor.model.SectionRealm;
import com.draroren.flavor.model.converter.SectionRealmConverter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public class SectionManager implements SectionInterface {

    /**
     * Realm instances are confined to the thread that opened them, so every method here must run
     * on the thread that constructed this manager.
     */
    private Realm realm;

    public SectionManager() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Deleting needs an open write transaction; a missing id makes findFirst return null, and that
     * or any other failure is caught and reported as false.
     */
    public boolean deleteSection(int sectionId) {
        try {
            SectionRealm section = realm.where(SectionRealm.class)
                    .equalTo("id", sectionId)
                    .findFirst();
            section.deleteFromRealm();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public Section getSection(int sectionId) {
        try {
            SectionRealm section = realm.where(SectionRealm.class)
                    .equalTo("id", sectionId)
                    .findFirst();
            return SectionRealmConverter.fromRealm(section);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mutates the caller's list, removing matched entries as they are written. For stored sections
     * A and B, with incoming B' equal to B plus a new C: A is deleted, B' is written with
     * copyToRealmOrUpdate, and C is inserted afterwards. Matching relies on Section.equals.
     */
    public void setSections(List sections) {
        if (sections == null)
            return;

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    List<Section> localSections = getSections();

                    if (localSections != null && !localSections.isEmpty()) {
                        for (Section localSection : localSections) {
                            if (sections.contains(localSection)) {
                                realm.copyToRealmOrUpdate(SectionRealmConverter.toRealm((Section) sections.get(sections.indexOf(localSection))));
                                sections.remove(localSection);
                            } else {
                                // Deletion goes through ContextInfo's section manager rather than
                                // this instance, while this transaction is still open.
                                ContextInfo.getInstance().getSectionManager().deleteSection(localSection.getId());
                            }
                        }
                        if (sections != null && !sections.isEmpty()) {
                            realm.copyToRealmOrUpdate(SectionRealmConverter.toRealmList(sections));
                        }
                    } else {
                        // With nothing stored yet, the whole incoming list is inserted as is.
                        realm.copyToRealmOrUpdate(SectionRealmConverter.toRealmList(sections));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Section> getSections() {
        try {
            // Sorted ascending by order; null on failure, not an empty list.
            RealmResults<SectionRealm> sectionRealms = realm.where(SectionRealm.class).findAll().sort("order");
            return SectionRealmConverter.fromRealmList(sectionRealms);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Section> getSectionsByAction(String action) {
        try {
            RealmResults<SectionRealm> sectionRealms = realm.where(SectionRealm.class)
                    .equalTo("action", action)
                    .findAll().sort("order");
            return SectionRealmConverter.fromRealmList(sectionRealms);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<List<Section>> getSectionsObservable() {
        final PublishSubject<List<Section>> subject = PublishSubject.create();
        try {
            final RealmResults<SectionRealm> sectionRealms = realm.where(SectionRealm.class).findAll();
            final RealmChangeListener<RealmResults<SectionRealm>> listener = new RealmChangeListener<RealmResults<SectionRealm>>() {
                @Override
                public void onChange(@NonNull RealmResults<SectionRealm> sectionResult) {
                    subject.onNext(SectionRealmConverter.fromRealmList(sectionResult));
                }
            };
            sectionRealms.addChangeListener(listener);

            // The first emission is posted rather than sent now, so a subscriber attaching right
            // after this method returns still receives the current list; Handler() needs a Looper
            // on this thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(SectionRealmConverter.fromRealmList(sectionRealms));
                }
            });

            // the listener goes with the subscriber
            return subject.doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    sectionRealms.removeChangeListener(listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    /**
     * Adds quantity, which may be negative, to the section's counter, so 3 with quantity -1
     * becomes 2. An unknown id changes nothing.
     */
    public void updateBadgeCounter(int sectionId, int quantity) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    SectionRealm sectionRealm = realm.where(SectionRealm.class)
                            .equalTo("id", sectionId)
                            .findFirst();
                    if (sectionRealm != null) {
                        sectionRealm.setBadgeCounter(sectionRealm.getBadgeCounter() + quantity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBadgeCounter() {
        try {
            // Sums badgeCounter across all sections, so counters 2 and 5 give 7; any failure
            // yields 0.
            Number counter = realm.where(SectionRealm.class).sum("badgeCounter");
            if (counter != null)
                return counter.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
