/*
 * Maps between the AccessPlan model classes and the single flat AccessPlanRealm row used for
 * storage. On the way in, the concrete subclass decides which extra fields are copied. On the way
 * out, the stored access type name decides which class is built and which stored fields it reads.
 * Fields that do not belong to that type are ignored on read.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class AccessPlanRealmConverter {
    /**
     * Returns null for a null plan. Otherwise it copies the type name, display name and
     * description every plan has, then adds fields only for the first subclass matched below.
     */
    public static AccessPlanRealm toRealm(AccessPlan accessPlan) {
        if (accessPlan == null) {
            return null;
        }
        AccessPlanRealm accessPlanRealm = new AccessPlanRealm();
        // Stores the enum constant's name, such as "VOUCHER", and fromRealm parses it back with
        // ACCESS_TYPE.from. Renaming a constant therefore changes how existing rows are read.
        accessPlanRealm.setAccessType(accessPlan.getType().name());
        accessPlanRealm.setDescription(accessPlan.getDescription());
        accessPlanRealm.setDisplayName(accessPlan.getDisplayName());

        // For a Bundle only the payment operator is added, and for a Voucher only the expiration.
        // A plain AccessPlan keeps just the three common fields.
        if (accessPlan instanceof Bundle) {
            accessPlanRealm.setPaymentOperator(((Bundle) accessPlan).getPaymentOperator());
        } else if (accessPlan instanceof Subscription) {
            Subscription subscription = (Subscription)accessPlan;
            accessPlanRealm.setPaymentOperator(subscription.getPaymentOperator());
            accessPlanRealm.setCancellable(subscription.isCancellable());
            accessPlanRealm.setCancellableDesc(subscription.getCancellableDescription());
            accessPlanRealm.setExpiration(subscription.getExpiration());
            accessPlanRealm.setStatus(subscription.getStatus());
            accessPlanRealm.setPrice(subscription.getPrice());
            accessPlanRealm.setRenewPeriod(subscription.getRenewPeriod());
        } else if (accessPlan instanceof Voucher) {
            accessPlanRealm.setExpiration(((Voucher)accessPlan).getExpiration());
        }

        return accessPlanRealm;
    }

    /**
     * The result is cast unchecked to whatever T the caller expects. If the stored type does not
     * match that expectation, a ClassCastException appears at the call site, not here.
     */
    public static <T extends AccessPlan> T fromRealm(AccessPlanRealm accessPlanRealm) {
        if (accessPlanRealm == null) {
            return null;
        }

        // The class is chosen by the stored type string alone. For example, a row with accessType
        // "VOUCHER" builds a Voucher from display name, description and expiration, and any
        // payment operator in the row is ignored.
        switch (ACCESS_TYPE.from(accessPlanRealm.getAccessType())) {
            case FREEMIUM:
                return (T)new AccessPlan(ACCESS_TYPE.from(accessPlanRealm.getAccessType()),
                        accessPlanRealm.getDisplayName(), accessPlanRealm.getDescription());
            case BUNDLE:
                return (T)new Bundle(ACCESS_TYPE.from(accessPlanRealm.getAccessType()),
                        accessPlanRealm.getDisplayName(), accessPlanRealm.getDescription(),
                        accessPlanRealm.getPaymentOperator());
            case VOUCHER:
                return (T)new Voucher(ACCESS_TYPE.from(accessPlanRealm.getAccessType()),
                        accessPlanRealm.getDisplayName(), accessPlanRealm.getDescription(),
                        accessPlanRealm.getExpiration());
            case SUBSCRIPTION:
                return (T)new Subscription(ACCESS_TYPE.from(accessPlanRealm.getAccessType()),
                        accessPlanRealm.getDisplayName(), accessPlanRealm.getDescription(),
                        accessPlanRealm.getPaymentOperator(), accessPlanRealm.isCancellable(),
                        accessPlanRealm.getCancellableDesc(), accessPlanRealm.getExpiration(),
                        accessPlanRealm.getStatus(), accessPlanRealm.getPrice(),
                        accessPlanRealm.getRenewPeriod());
            // Any other ACCESS_TYPE constant yields null, the same as a null row.
            default:
                // nothing
        }
        return null;
    }
}
