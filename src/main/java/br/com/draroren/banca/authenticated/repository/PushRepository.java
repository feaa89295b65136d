/*
 * Request keyed by token and push id, emitting a UserPush through an Observable.
 */
package br.com.draroren.banca.authenticated.repository;

import br.com.draroren.banca.authenticated.users.UserPush;

import rx.Observable;

public interface PushRepository {
    Observable<UserPush> getPushMarkAsRead(String token, String pushId);
}
