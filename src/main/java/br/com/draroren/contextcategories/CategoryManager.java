/*
 * Keeps categories in a Realm database and reads them back as Category objects, converting through
 * CategoryRealmConverter in both directions. One Realm instance, opened in the constructor, is
 * shared by every query and transaction except clearDatabase, which opens and closes its own. The
 * list methods return a list converted once. The Observable methods return a PublishSubject fed by
 * a Realm change listener, plus a first emission posted to the calling thread's Handler, and
 * unsubscribing removes that listener. Subclasses supply openItem to show a category in the UI.
 */
package br.com.draroren.contextcategories;

import static br.com.draroren.contextcategories.model.converter.CategoryRealmConverter.fromRealm;
import static br.com.draroren.contextcategories.model.converter.CategoryRealmConverter.fromRealmList;
import static br.com.draroren.contextcategories.model.converter.CategoryRealmConverter.toRealmList;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import br.com.draroren.contextcategories.model.Category;
import br.com.draroren.contextcategories.model.CategoryRealm;

import com.draroren.content.base.base.BaseCategory;
import com.draroren.content.base.interfaces.CategoryInterface;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public abstract class CategoryManager implements CategoryInterface {

	/**
	 * Opened once per manager. A Realm instance is bound to the thread that opened it, so every
	 * method using this field must run on the thread that built the manager.
	 */
	private Realm realm;

	public CategoryManager() {
		realm = Realm.getDefaultInstance();
	}

	@Override
	public boolean deleteCategory(final int id) {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					((CategoryRealm) realm.where(CategoryRealm.class).equalTo("id", id)
							.findFirst()).deleteFromRealm();
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public abstract void openItem(Context context, Category category,
			View imageView, View detailView);

	@Override
	public BaseCategory getCategory(int idCategory) {
		try {
			return fromRealm(((CategoryRealm) realm.where(CategoryRealm.class)
					.equalTo("id", idCategory).findFirst()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setCategories(final List list) {
		if (list == null)
			return;

		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.delete(CategoryRealm.class);
					realm.copyToRealmOrUpdate(toRealmList(list));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Category> getCategories() {
		List<Category> list = null;
		try {
			list = fromRealmList(realm.where(CategoryRealm.class).findAll()
					.sort("order"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public List<Category> getCategoriesByCategoryId(int categoryId) {
		List<Category> list = null;
		try {
			list = fromRealmList(realm.where(CategoryRealm.class)
					.equalTo("id", categoryId).findAll().sort("order"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public Observable<List<Category>> getRootCategories() {
		final PublishSubject<List<Category>> subject = PublishSubject.create();
		try {
			// Only root categories, sorted by order. The live RealmResults update themselves, and
			// the listener converts the whole list again on each change.
			final RealmResults<CategoryRealm> list = realm
					.where(CategoryRealm.class).equalTo("root", true).findAll()
					.sort("order");
			final RealmChangeListener<RealmResults<CategoryRealm>> listener = new RealmChangeListener<RealmResults<CategoryRealm>>() {
				@Override
				public void onChange(RealmResults<CategoryRealm> element) {
					subject.onNext(fromRealmList(list));
				}
			};
			list.addChangeListener(listener);
			// PublishSubject keeps no past values, so the first list is posted to this thread's
			// Handler and sent after the caller has had the chance to subscribe. new Handler()
			// needs a Looper on the calling thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(fromRealmList(list));
				}
			});
			// the listener goes with the subscriber
			return subject.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					list.removeChangeListener(listener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building the query or listener ends the stream with the error
			// instead of throwing to the caller.
			subject.onError(e);
		}
		return subject;
	}

	@Override
	public Observable<List<Category>> getCategoriesObservable() {
		// Same scheme as getRootCategories but over every category, without the root filter.
		final PublishSubject<List<Category>> subject = PublishSubject.create();
		try {
			final RealmResults<CategoryRealm> list = realm
					.where(CategoryRealm.class).findAll().sort("order");
			final RealmChangeListener<RealmResults<CategoryRealm>> listener = new RealmChangeListener<RealmResults<CategoryRealm>>() {
				@Override
				public void onChange(RealmResults<CategoryRealm> element) {
					subject.onNext(fromRealmList(list));
				}
			};
			list.addChangeListener(listener);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(fromRealmList(list));
				}
			});
			// the listener goes with the subscriber
			return subject.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					list.removeChangeListener(listener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			subject.onError(e);
		}
		return subject;
	}

	public Observable<List<Category>> getCategoriesObservableByCategoryId(
			int categoryId) {
		final PublishSubject<List<Category>> subject = PublishSubject.create();
		try {
			// Watches one category object rather than a query, and each emission is that
			// category's converted sub-categories. If no category has this id, findFirst gives
			// null, adding the listener throws, and the subject receives onError.
			final CategoryRealm categoryRealm = realm
					.where(CategoryRealm.class).equalTo("id", categoryId)
					.findFirst();
			final RealmChangeListener<RealmModel> listener = new RealmChangeListener<RealmModel>() {
				@Override
				public void onChange(RealmModel element) {
					subject.onNext(fromRealm(categoryRealm).getSubCategories());
				}
			};
			categoryRealm.addChangeListener(listener);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(fromRealm(categoryRealm).getSubCategories());
				}
			});
			// the listener goes with the subscriber
			return subject.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					categoryRealm.removeChangeListener(listener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			subject.onError(e);
		}
		return subject;
	}

	@Override
	public List getCategoryListFromSection(int idSection) {
		// Matches categories whose sectionList holds an IntRealm with this value. Unlike the other
		// queries the result is not sorted by order, and null is returned on failure.
		List list = null;
		try {
			list = fromRealmList(realm.where(CategoryRealm.class)
					.equalTo("sectionList.value", idSection).findAll());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public Observable<List<Category>> getCategoryListObservableFromSection(
			int idSection) {
		final PublishSubject<List<Category>> subject = PublishSubject.create();
		try {
			// Same sectionList.value match as getCategoryListFromSection, but sorted by order and
			// kept live through the change listener.
			final RealmResults<CategoryRealm> list = realm
					.where(CategoryRealm.class)
					.equalTo("sectionList.value", idSection).findAll()
					.sort("order");

			final RealmChangeListener<RealmResults<CategoryRealm>> listener = new RealmChangeListener<RealmResults<CategoryRealm>>() {
				@Override
				public void onChange(RealmResults<CategoryRealm> element) {
					subject.onNext(fromRealmList(list));
				}
			};
			list.addChangeListener(listener);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(fromRealmList(list));
				}
			});
			// the listener goes with the subscriber
			return subject.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					list.removeChangeListener(listener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			subject.onError(e);
		}
		return subject;
	}

	public Observable<List<Category>> getCategoryListObservable() {
		// Builds the same stream as getCategoriesObservable: all categories sorted by order.
		final PublishSubject<List<Category>> subject = PublishSubject.create();
		try {
			final RealmResults<CategoryRealm> list = realm
					.where(CategoryRealm.class).findAll().sort("order");
			final RealmChangeListener<RealmResults<CategoryRealm>> listener = new RealmChangeListener<RealmResults<CategoryRealm>>() {
				@Override
				public void onChange(RealmResults<CategoryRealm> element) {
					subject.onNext(fromRealmList(list));
				}
			};
			list.addChangeListener(listener);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(fromRealmList(list));
				}
			});
			// the listener goes with the subscriber
			return subject.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					list.removeChangeListener(listener);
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
		// Uses its own instance, opened and closed here, rather than the shared field, and runs
		// the deletion in a manual transaction.
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.delete(CategoryRealm.class);
		realm.commitTransaction();
		realm.close();
	}

	/**
	 * Exposes the shared instance, so callers are bound to the same thread as this manager.
	 */
	public Realm getRealm() {
		return realm;
	}
}
