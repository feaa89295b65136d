/*
 * Declares storage for the current user: get, set and clear, a login check, sync marking, a points
 * setter, and token calls that report through Observables.
 */
package com.draroren.content.base.interfaces;

import android.util.Pair;

import com.draroren.content.base.base.BaseUser;

import rx.Observable;

public interface UserInterface <T extends BaseUser> {
    T getUser();

    void setUser(T user);

    void clearDatabase();

    boolean isUserLoggedIn();

    void setSynced();

    /**
     * Emits a Pair that holds a Boolean together with a user of type T.
     */
    Observable<Pair<Boolean, T>> generateNewUserToken(String deviceId, int idToken);

    void setUserPoints(int points);

    Observable<Boolean> setUserToken(String token);
}
