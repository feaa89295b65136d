/*
 * Declares the accessor pairs an access-plan Realm model implements, one realmGet$ and one
 * realmSet$ per stored field, so that a managed proxy can route each read and write to the
 * database row. Unlike the other models shown, it has no id accessor.
 */
package io.realm;

import java.util.Date;

public interface AccessPlanRealmRealmProxyInterface {
    public String realmGet$description();
    public String realmGet$displayName();
    public String realmGet$cancellableDesc();
    public boolean realmGet$cancellable();
    public int realmGet$renewPeriod();
    public double realmGet$price();
    public int realmGet$status();
    public String realmGet$paymentOperator();
    public Date realmGet$expiration();
    public String realmGet$accessType();
    public void realmSet$description(String value);
    public void realmSet$displayName(String value);
    public void realmSet$cancellableDesc(String value);
    public void realmSet$cancellable(boolean value);
    public void realmSet$renewPeriod(int value);
    public void realmSet$price(double value);
    public void realmSet$status(int value);
    public void realmSet$paymentOperator(String value);
    public void realmSet$expiration(Date value);
    public void realmSet$accessType(String value);
}
