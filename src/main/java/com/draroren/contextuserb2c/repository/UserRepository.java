package com.draroren.contextuserb2c.repository;

import com.draroren.contextuserb2c.model.User;

import rx.Observable;

public interface UserRepository {

    //login with user and password
    public Observable<User> login(String emailOrMsisdn, String password);


    //login with CPF
    public Observable<User> loginCpf(String cpf);


    //login or register with facebook
    public Observable<User> facebookLogin(String facebookId, String name, String emailToRegister, int appFlavor);

    //register
    public Observable<User> register(String password, String name, String email, String msisdn, String cpf, int appFlavor, String token);

    //reset password
    public Observable<Boolean> resetPassword(String email, int appFlavor);

    //get msisdn
    //the request is sent to the given baseUrl
    public Observable<String> getMsisdn(String baseUrl);

    //get new user token
    public Observable<User> getNewUserToken(String token, int userId);

    //change Password
    public Observable<Boolean> changePassword(String ssotoken, String currentPassword,String newPassword);

    //change Profile
    public Observable<Boolean> changeProfile(String ssotoken,String name);

}
