/*
 * Retrofit-backed UserRepository. Each method creates a PublishSubject, builds the matching
 * request payload, enqueues the call from UserApi.getServices() and returns the subject at once;
 * the response later arrives through a callback bound to that subject and a response payload
 * class. Every call except getMsisdn also sends the app identifier, device and language read from
 * the ContextInfo singleton at call time. A PublishSubject replays nothing, so the result reaches
 * only subscribers attached before the response comes back, and callers should subscribe right
 * away.
 */
package com.draroren.contextuserb2c.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contextuserb2c.api.UserApi;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.UserRepository;
import com.draroren.contextuserb2c.repository.payload.ChangePasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ChangeProfilePayload;
import com.draroren.contextuserb2c.repository.payload.LoginCpfPayload;
import com.draroren.contextuserb2c.repository.payload.LoginFacebookPayload;
import com.draroren.contextuserb2c.repository.payload.LoginPayload;
import com.draroren.contextuserb2c.repository.payload.LoginResponsePayload;
import com.draroren.contextuserb2c.repository.payload.MsisdnResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ProfileUpdateResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordResponsePayload;
import com.draroren.contextuserb2c.repository.payload.SigninPayload;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceUserRepository implements UserRepository {

    @Override
    public Observable<User> login(String emailOrMsisdn, String password) {
        PublishSubject<User> publishSubject = PublishSubject.create();

        // Emits a User built from LoginResponsePayload; the password leaves only in the MD5 and
        // Base64 forms LoginPayload derives.
        UserApi.getServices().login(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), new LoginPayload(emailOrMsisdn, password)).enqueue(new ServiceUserCallback<>(publishSubject, LoginResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<User> loginCpf(String cpf) {
        PublishSubject<User> publishSubject = PublishSubject.create();

        // Also sends the current user's token from ContextInfo's user manager, so a user must
        // already be set; if getUser() returns null this throws here, before any request, instead
        // of through the Observable.
        UserApi.getServices().loginCpf(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), ContextInfo.getInstance().getUserManager().getUser().getToken(), new LoginCpfPayload(cpf)).enqueue(new ServiceUserCallback<>(publishSubject, LoginResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<User> facebookLogin(String facebookId, String name, String emailToRegister, int appFlavor) {
        PublishSubject<User> publishSubject = PublishSubject.create();

        // Arguments are reordered for LoginFacebookPayload, whose constructor takes flavor, email,
        // Facebook id, then name.
        UserApi.getServices().facebookLogin(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), new LoginFacebookPayload(appFlavor, emailToRegister, facebookId, name)).enqueue(new ServiceUserCallback<>(publishSubject, LoginResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<User> register(String password, String name, String email, String msisdn, String cpf, int appFlavor, String token) {
        PublishSubject<User> publishSubject = PublishSubject.create();

        // SigninPayload takes flavor, email, password, name, cpf, msisdn, token; the arguments are
        // re-sequenced to match, not passed in this method's order.
        UserApi.getServices().register(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), new SigninPayload(appFlavor, email, password, name, cpf, msisdn, token)).enqueue(new ServiceUserCallback<>(publishSubject, LoginResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<Boolean> resetPassword(String email, int appFlavor) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        // Emits the reply's result flag via ResetPasswordResponsePayload.
        UserApi.getServices().resetPassword(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), new ResetPasswordPayload(appFlavor, email)).enqueue(new ServiceUserCallback<>(publishSubject, ResetPasswordResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<String> getMsisdn(String baseUrl) {
        PublishSubject<String> publishSubject = PublishSubject.create();

        // Form map with the single entry msisdnRequest=1, rebuilt on each call; the request goes
        // to the caller's baseUrl and carries no ContextInfo values.
        Map<String, Object> resetFormMap = new HashMap<>();
        resetFormMap.put("msisdnRequest", 1);

        UserApi.getServices(baseUrl).getMsisdn(resetFormMap).enqueue(new ServiceUserCallback<>(publishSubject, MsisdnResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<User> getNewUserToken(String token, int userExtraInfo) {
        PublishSubject<User> publishSubject = PublishSubject.create();

        // The token and userExtraInfo are sent unchanged; the reply is read as a login reply and
        // emitted as a new User.
        UserApi.getServices().getNewUserToken(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), token, userExtraInfo).enqueue(new ServiceUserCallback<>(publishSubject, LoginResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<Boolean> changePassword(String ssotoken, String currentPassword, String newPassword) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        // Uses the base ServiceCallback rather than ServiceUserCallback, so conversion and error
        // handling follow the base class; ssotoken is passed apart from the payload, which carries
        // only the MD5 hashes.
        UserApi.getServices().changePassword(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), ssotoken, new ChangePasswordPayload(currentPassword, newPassword)).enqueue(new ServiceCallback<>(publishSubject, ProfileUpdateResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<Boolean> changeProfile(String ssotoken, String name) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        // Same path as changePassword: base ServiceCallback, with ssotoken beside a payload
        // holding just the new name.
        UserApi.getServices().changeProfile(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), ssotoken, new ChangeProfilePayload(name)).enqueue(new ServiceCallback<>(publishSubject, ProfileUpdateResponsePayload.class));

        return publishSubject;
    }


}
