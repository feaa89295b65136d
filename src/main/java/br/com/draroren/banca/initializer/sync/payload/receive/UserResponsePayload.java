/*
 * Maps a user profile received as JSON into the domain User. The @SerializedName keys map incoming
 * JSON onto the final fields, and toObject then folds in two nested parts. Gamification supplies
 * points, badges and a ranking position. The access plan's type string picks one of four plan
 * shapes: AccessPlan, Bundle, Voucher or Subscription. The caller passes two leading values in
 * args that become the User's first two constructor arguments. A failure while building the plan
 * is absorbed and the user is still built without a plan, while any other failure is printed and
 * yields null instead of a User.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;
import java.util.List;

public class UserResponsePayload {

    @SerializedName("name")
    private final String name;
    @SerializedName("login")
    private final String login;
    @SerializedName("profileImage")
    private final String profileImage;
    @SerializedName("additionalAttribute1")
    private final String additionalAttribute1;
    @SerializedName("additionalAttribute2")
    private final String additionalAttribute2;
    @SerializedName("gamification")
    private final UserGamificationResponsePayload userGamificationResponsePayload;
    @SerializedName("ddd")
    private final String phoneDDD;
    @SerializedName("msisdn")
    private final String phoneNumber;
    @SerializedName("email")
    private final String email;
    @SerializedName("firstAccess")
    private final boolean firstAccess;
    @SerializedName("changePassword")
    private final boolean changePassword;
    @SerializedName("accessPlan")
    private final UserAccessPlanResponsePayload userAccessPlanResponsePayload;

    public UserResponsePayload(String name, String login, String profileImage, String additionalAttribute1, String additionalAttribute2, UserGamificationResponsePayload userGamificationResponsePayload, String phoneDDD, String phoneNumber, String email, boolean firstAccess, boolean changePassword, UserAccessPlanResponsePayload userAccessPlanResponsePayload) {
        this.name = name;
        this.login = login;
        this.profileImage = profileImage;
        this.additionalAttribute1 = additionalAttribute1;
        this.additionalAttribute2 = additionalAttribute2;
        this.userGamificationResponsePayload = userGamificationResponsePayload;
        this.phoneDDD = phoneDDD;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstAccess = firstAccess;
        this.changePassword = changePassword;
        this.userAccessPlanResponsePayload = userAccessPlanResponsePayload;
    }

    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getAdditionalAttribute1() {
        return additionalAttribute1;
    }

    public String getAdditionalAttribute2() {
        return additionalAttribute2;
    }

    public String getPhoneDDD() {
        return phoneDDD;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public UserAccessPlanResponsePayload getUserAccessPlanResponsePayload() {
        return userAccessPlanResponsePayload;
    }

    public UserGamificationResponsePayload getUserGamificationResponsePayload() {
        return userGamificationResponsePayload;
    }

    /**
     * Builds the User from this payload. args must hold at least two values: args[0] and args[1]
     * become the User's first two arguments, and with fewer the index exception is caught below
     * and null is returned.
     */
    public User toObject(String... args) throws ServicesErrorException {
        try {
            // Defaults used when gamification is absent: zero points, zero ranking and a null
            // badge list. For example, a payload with no gamification key gives a User with points
            // 0 and typeRanking 0.
            int points= 0;
            List<Badge> listBadgeResponsePayload = null;
            int typeRanking= 0;

            if(userGamificationResponsePayload != null) {
                points = userGamificationResponsePayload.getPoints();

                // Badges are converted only when the list is present; otherwise the User receives
                // null rather than an empty list.
                if(userGamificationResponsePayload.getBadgeResponsePayloadList() != null)
                    listBadgeResponsePayload = UserBadgeResponsePayload.toBadge(userGamificationResponsePayload.getBadgeResponsePayloadList());

                // The ranking position is nested and may be missing; when it is present, its
                // position number is stored as typeRanking.
                if(userGamificationResponsePayload.getRankingPosition() != null) {
                    typeRanking = userGamificationResponsePayload.getRankingPosition().getPosition();
                }
            }


            AccessPlan accessPlan = null;

            // A missing access plan leaves accessPlan null, and the User is still created.
            if(userAccessPlanResponsePayload != null) {
                try {
                    // If from returns null, the switch below throws NullPointerException, which
                    // the inner catch absorbs.
                    final ACCESS_TYPE accesType = ACCESS_TYPE.from(userAccessPlanResponsePayload.getType());

                    switch (accesType) {
                        case FREEMIUM:
                            accessPlan = new AccessPlan(accesType,
                                    userAccessPlanResponsePayload.getDisplayName(),
                                    userAccessPlanResponsePayload.getDescription());
                            break;
                        case BUNDLE:
                            // Details are optional for a bundle; without them the payment operator
                            // is passed as null.
                            if(userAccessPlanResponsePayload.getDetails()!= null) {
                                accessPlan = new Bundle(accesType,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        userAccessPlanResponsePayload.getDetails().getPaymentOperator());
                            } else {
                                accessPlan = new Bundle(accesType,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        null);
                            }
                            break;
                        case VOUCHER:
                            // The expiration string from details is parsed by DateUtils before the
                            // Voucher is built; any exception here is caught by the inner handler
                            // and leaves accessPlan null.
                            final Date expiration =  DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration());
                            accessPlan = new Voucher(accesType,
                                    userAccessPlanResponsePayload.getDisplayName(),
                                    userAccessPlanResponsePayload.getDescription(),
                                    expiration);
                            break;
                        case SUBSCRIPTION:
                            // With details present, every subscription attribute is copied and the
                            // expiration is parsed to a Date. Without them, a Subscription with a
                            // null operator, not cancellable and with zero numeric fields is
                            // built, so the plan still carries its name and description.
                            if(userAccessPlanResponsePayload.getDetails() != null) {
                                final Date expirationSubscription
                                        = DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration());
                                accessPlan = new Subscription(accesType,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        userAccessPlanResponsePayload.getDetails().getPaymentOperator(),
                                        userAccessPlanResponsePayload.getDetails().isCancellable(),
                                        userAccessPlanResponsePayload.getDetails().getCancellationInstructions(),
                                        expirationSubscription,
                                        userAccessPlanResponsePayload.getDetails().getStatus(),
                                        userAccessPlanResponsePayload.getDetails().getPrice(),
                                        userAccessPlanResponsePayload.getDetails().getRenewPeriod());
                            } else {
                                accessPlan = new Subscription(accesType,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        null, false, null,
                                        null, 0, 0D, 0);
                            }
                        // SUBSCRIPTION has no break and falls through to here, where the switch
                        // only breaks; any other type keeps accessPlan null.
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // Plan errors are printed and swallowed, so a bad plan does not stop the User
                    // from being returned.
                    e.printStackTrace();
                }
            }

            // args supply the first two constructor values; the gamification and plan values fall
            // back to the defaults set above.
            return new User(args[0], args[1], name, login,
                    profileImage, additionalAttribute1,
                    additionalAttribute2, typeRanking, points,
                    listBadgeResponsePayload, phoneDDD, phoneNumber,
                    email, firstAccess, changePassword, accessPlan);
        } catch (Exception e) {
            // Any remaining exception is printed and the method returns null, so callers must
            // check for null.
            e.printStackTrace();
        }
        return null;
    }
}
