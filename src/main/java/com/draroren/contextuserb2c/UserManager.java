/*
 * Keeps the single signed-in user and its badges in the local Realm database and hands them to
 * callers, partly through one-shot Rx subjects. Writes run as Realm transactions on the shared
 * realm field and assume one UserRealm row: setUser deletes existing rows before copying the new
 * one, and the field setters edit whichever row findFirst returns. Read observables post their
 * value through a Handler so that a subscriber attached right after the call still gets it. Token
 * handling goes from setUserToken, which wipes and re-creates the user when the token differs, to
 * generateNewUserToken, which may look up an msisdn before asking the repository for a token.
 */
package com.draroren.contextuserb2c;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.BadgeRealm;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.UserRealm;
import com.draroren.contextuserb2c.model.converter.BadgeRealmConverter;
import com.draroren.contextuserb2c.model.converter.UserRealmConverter;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class UserManager<T extends BaseUser> implements UserInterface {
	/**
	 * Opened when the manager is built and never closed here. Realm instances are confined to the
	 * thread that opened them, so methods that use this field must run on that thread.
	 */
	private Realm realm = Realm.getDefaultInstance();

	//User
	@Override
	public boolean isUserLoggedIn() {
		try {
			// Logged in means at least one UserRealm row exists. A failing query counts as logged
			// out.
			return realm.where(UserRealm.class).findFirst() != null;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void setUser(final BaseUser user) {
		// A null user leaves the stored user in place.
		if(user == null) return;

		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Deleting every UserRealm row first keeps at most one user, which the
					// findFirst calls elsewhere rely on. If the cast to User fails,
					// executeTransaction cancels, so the delete is rolled back as well.
					realm.delete(UserRealm.class);
					realm.copyToRealm(UserRealmConverter.toRealm((User)user));
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public T getUser() {
		// Uses its own instance and closes it in finally whatever the outcome. It returns null on
		// any failure, and the cast to T is unchecked.
		Realm r = Realm.getDefaultInstance();

		try {
			UserRealm userRealm = r.where(UserRealm.class).findFirst();
			return (T) UserRealmConverter.fromRealm(userRealm);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			r.close();
		}
	}

	public void setUserIsChangePassword(final boolean isChangePassword) {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// With no stored user, findFirst yields null and the setter throws.
					// executeTransaction then cancels and the catch below only prints the trace;
					// the same holds for the other setters.
					UserRealm userRealm = realm.where(UserRealm.class).findFirst();
					userRealm.setChangePassword(isChangePassword);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUserIsFirstAccess(final boolean isFirstAccess, final String phoneDDD, final String phoneNumber, final String email) {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// All four fields change in one transaction, so either all of them are applied
					// or none.
					UserRealm userRealm = realm.where(UserRealm.class).findFirst();
					userRealm.setFirstAccess(isFirstAccess);
					userRealm.setPhoneDDD(phoneDDD);
					userRealm.setPhoneNumber(phoneNumber);
					userRealm.setEmail(email);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUserProfileImage(final String profileImage) {
		// Only null is skipped. An empty string is still stored over the old image.
		if(profileImage == null) return;

		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					UserRealm userRealm = realm.where(UserRealm.class).findFirst();
					userRealm.setProfileImage(profileImage);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserPoints(final int points) {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					UserRealm userRealm = realm.where(UserRealm.class).findFirst();
					// Replaces the stored points rather than adding to them.
					userRealm.setPoints(points);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Observable<List<Badge>> getUserBadgeListObservable() {
		final PublishSubject<List<Badge>> subject = PublishSubject.create();

		try {
			UserRealm userRealm = realm.where(UserRealm.class).findFirst();
			final List<Badge> badgeList = UserRealmConverter.fromRealm(userRealm).getBadgeList();

			// Sorts in place using Badge's natural order. A null list passes through unsorted.
			if(badgeList != null) Collections.sort(badgeList);
			// Posting delays onNext to a later turn of the current thread's Looper, so the caller
			// can subscribe to the returned subject first; a PublishSubject drops values sent
			// before anyone subscribes. This needs a thread with a Looper. The subject never
			// completes.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(badgeList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// This error is signalled before the subject is returned to the caller.
			subject.onError(e);
		}

		return subject;
	}

	public Observable<User> getSectionsObservable() {
		final PublishSubject<User> subject = PublishSubject.create();

		try {
			final UserRealm userRealm = realm.where(UserRealm.class).findFirst();
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// The row is converted only when the posted runnable runs, so the emitted user
					// reflects the data at that moment.
					subject.onNext(UserRealmConverter.fromRealm(userRealm));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			subject.onError(e);
		}

		return subject;
	}

	public void rescueBadge(final long badgeId) {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// An unknown id matches nothing and the transaction changes nothing.
					BadgeRealm badgeRealm = realm.where(BadgeRealm.class).equalTo("id",badgeId).findFirst();
					if(badgeRealm != null) {
						// Status is stored as an enum ordinal, so reordering BADGE_STATUS
						// constants changes the meaning of saved rows. Clearing synced makes the
						// badge appear in getBadgesToSync.
						badgeRealm.setStatus(BADGE_STATUS.STATUS_RECOVERED.ordinal());
						badgeRealm.setSynced(false);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSynced() {
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Every badge still unsynced when this runs is marked, including one changed
					// after getBadgesToSync was read.
					RealmResults<BadgeRealm> badgeRealmList = realm.where(BadgeRealm.class).equalTo("synced",false).findAll();

					if(badgeRealmList != null) {
						for(BadgeRealm badgeRealm : badgeRealmList) {
							badgeRealm.setSynced(true);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Badge> getBadgesToSync() {
		try {
			// Returns unsynced badges sorted by ascending id. The result is empty when there are
			// none and null only on failure.
			RealmResults<BadgeRealm> result = realm.where(BadgeRealm.class).equalTo("synced",false).findAll().sort("id");
			return BadgeRealmConverter.fromRealmList(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<Badge> getBadges() {
		try {
			UserRealm userRealm = realm.where(UserRealm.class).findFirst();
			// This is the synchronous counterpart of getUserBadgeListObservable, with the same
			// in-place sort.
			List<Badge> badgeList = UserRealmConverter.fromRealm(userRealm).getBadgeList();

			if(badgeList != null) Collections.sort(badgeList);
			return badgeList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Hook that setUserToken calls after the new user has been stored.
	 */
	public abstract void onTokenChanged(String token);

	@Override
	public void clearDatabase() {
		Realm r = Realm.getDefaultInstance();
		// Users, badges and access plans are deleted in one transaction, so they are cleared
		// together.
		r.beginTransaction();
		r.delete(UserRealm.class);
		r.delete(BadgeRealm.class);
		r.delete(AccessPlanRealm.class);
		r.commitTransaction();
		r.close();
	}

	@Override
	public Observable<Boolean> setUserToken(final String token) {
		final PublishSubject<Boolean> subject = PublishSubject.create();

		// A change means there is no stored user or the stored token differs. For example, with
		// "abc" stored and "xyz" passed, the code clears the database through ContextInfo, stores
		// User("xyz") and then calls onTokenChanged("xyz"). The order matters: storing the user
		// before clearing would lose it.
		if(getUser() == null || !getUser().getToken().equals(token)) {
			ContextInfo.getInstance().clearDatabase();
			setUser(new User(token));
			onTokenChanged(token);

			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(true);
				}
			});
		} else {
			// With the same token, nothing is written, yet true is still emitted, so callers see
			// both branches the same way.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					subject.onNext(true);
				}
			});
		}

		return subject;
	}

	@Override
	public Observable<Pair<Boolean, T>> generateNewUserToken(String section, final int appFlavour) {
		final PublishSubject<Pair<Boolean, T>> subject = PublishSubject.create();

		try {
			// An empty or null section skips the msisdn lookup.
			if(!TextUtils.isEmpty(section)) {
				Repository.with().forUser().getMsisdn(section).subscribe(new Action1<String>() {
					@Override
					public void call(String msisdn) {
						getUserToken(subject, msisdn, appFlavour);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// If the lookup fails, a token is still requested without an msisdn rather
						// than failing the whole call.
						getUserToken(subject, null, appFlavour);
					}
				});
			} else {
				getUserToken(subject, null, appFlavour);
			}
		} catch (Exception e) {
			e.printStackTrace();
			subject.onError(e);
		}

		return subject;
	}

	private void getUserToken(final PublishSubject<Pair<Boolean,T>> subject, final String msisdn, int appFlavour) {
		Repository.with().forUser().getNewUserToken(msisdn, appFlavour).subscribe(new Action1<User>() {
			@Override
			public void call(User user) {
				// The first element is true only when a non-empty msisdn was sent, so it tells the
				// caller whether the token is tied to a number.
				subject.onNext(Pair.<Boolean,T>create(!TextUtils.isEmpty(msisdn), (T)user));
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Request failures reach the subscriber as onError, and no Pair is emitted.
				subject.onError(throwable);
			}
		});
	}

	public static String getPriceAsString(Subscription subscription) {
		// Concatenates the currency text, the price with two decimals in the app locale, "/" and
		// the period label. If the currency text is R$ and the locale uses a decimal comma, a
		// price of 9.9 with period 30 gives R$9,90/Mensal.
		return ContextInfo.getInstance().getAppLocale().getCurrency() +
				String.format(ContextInfo.getInstance().getAppLocale().getLocale(),"%.2f",subscription.getPrice())+"/"+GetRenewPeriodAsString(subscription);
	}

	public static String GetRenewPeriodAsString(Subscription subscription) {
		// The period is in days. Only 1, 7, 15 and 30 have named labels; any other value, for
		// example 90, becomes "90 dias".
		switch (subscription.getRenewPeriod()) {
			case 1:
				return "Diário";
			case 7:
				return "Semanal";
			case 15:
				return "Quinzenal";
			case 30:
				return "Mensal";
			default:
				return subscription.getRenewPeriod()+" dias";
		}
	}
}
