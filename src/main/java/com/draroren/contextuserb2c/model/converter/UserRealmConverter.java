/*
 * Converts between the User model and its stored UserRealm form. It delegates the badge list to
 * BadgeRealmConverter and the access plan to AccessPlanRealmConverter, and copies all other fields
 * one to one. Reading back rebuilds a User through its full constructor.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.UserRealm;

public class UserRealmConverter {
    /**
     * Has no null check, so the user must be non-null. A null badge list is stored as an empty
     * list, and a null access plan stays null.
     */
    public static UserRealm toRealm(User user) {
        UserRealm userRealm = new UserRealm();
        userRealm.setId(user.getId());
        userRealm.setToken(user.getToken());
        userRealm.setName(user.getName());
        userRealm.setLogin(user.getLogin());
        userRealm.setProfileImage(user.getProfileImage());
        userRealm.setAdditionalAttribute1(user.getAdditionalAttribute1());
        userRealm.setAdditionalAttribute2(user.getAdditionalAttribute2());
        userRealm.setRankingPosition(user.getRankingPosition());
        userRealm.setPoints(user.getPoints());
        userRealm.setBadgeRealmList(BadgeRealmConverter.toRealmList(user.getBadgeList()));
        userRealm.setPhoneDDD(user.getPhoneDDD());
        userRealm.setPhoneNumber(user.getPhoneNumber());
        userRealm.setEmail(user.getEmail());
        userRealm.setFirstAccess(user.isFirstAccess());
        userRealm.setChangePassword(user.isChangePassword());
        userRealm.setAccessPlanRealm(AccessPlanRealmConverter.toRealm(user.getAccessPlan()));
        return userRealm;
    }

    public static User fromRealm(UserRealm userRealm) {
        if (userRealm == null) {
            return null;
        }

        // Arguments are positional and must follow the User constructor's parameter order. Several
        // neighbours are Strings, so swapping two of them, such as name and login, would still
        // compile. The access plan's generic type is inferred from the matching constructor
        // parameter.
        User user = new User(userRealm.getId(),
                userRealm.getToken(),
                userRealm.getName(),
                userRealm.getLogin(),
                userRealm.getProfileImage(),
                userRealm.getAdditionalAttribute1(),
                userRealm.getAdditionalAttribute2(),
                userRealm.getRankingPosition(),
                userRealm.getPoints(),
                BadgeRealmConverter.fromRealmList(userRealm.getBadgeRealmList()),
                userRealm.getPhoneDDD(),
                userRealm.getPhoneNumber(),
                userRealm.getEmail(),
                userRealm.isFirstAccess(),
                userRealm.isChangePassword(),
                AccessPlanRealmConverter.fromRealm(userRealm.getAccessPlanRealm()));
        return user;
    }
}
