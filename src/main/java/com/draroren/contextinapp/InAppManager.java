/*
 * Keeps the in-app purchase catalogue in Realm and turns it into display text for prices and trial
 * offers. setInAppList replaces both stored tables in a single transaction. The lookup methods
 * query the same Realm instance and convert the results with InAppRealmConverter. All lookups
 * print any exception and return null. The two formatting methods read the trial and renew periods
 * as day counts and map certain counts to localized strings.
 */
package com.draroren.contextinapp;

import android.content.Context;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppItemRealm;
import com.draroren.contextinapp.model.InAppPurchaseObjectRealm;
import com.draroren.contextinapp.model.converter.InAppRealmConverter;

import io.realm.Realm;

import java.util.List;

public abstract class InAppManager implements InAppInterface {


    /**
     * Opened once in the constructor and never closed here. Realm instances are bound to the
     * thread that opened them, so this manager's queries must run on the thread that constructed
     * it.
     */
    private Realm realm;
    private Context context;


    public InAppManager(Context context) {
        realm = Realm.getDefaultInstance();

        this.context = context;
    }


    public BaseInApp getInApp(String code) {
        try {
            // Returns the first item whose code matches. Any query or conversion failure is
            // printed and becomes a null result.
            return InAppRealmConverter.fromRealm(realm.where(InAppItemRealm.class).equalTo("code", code).findFirst());
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public void setInAppList(final List inAppList) {

        // A null list leaves the stored data untouched, while an empty list clears both tables.
        if (inAppList == null) {
            return;
        }

        try {

            // Deleting both tables and copying the new list inside one transaction replaces the
            // catalogue as a whole. If any step throws, executeTransaction cancels it, so the
            // previous data stays.
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    realm.delete(InAppItemRealm.class);
                    realm.delete(InAppPurchaseObjectRealm.class);
                    realm.copyToRealm(InAppRealmConverter.toRealmList(inAppList));
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<InAppItem> getInAppList() {
        try {
            return InAppRealmConverter.fromRealmList(realm.where(InAppItemRealm.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<InAppItem> getInAppActiveList() {
        try {
            // The group keeps the OR limited to the type test. The query reads as active AND (type
            // 2 OR type 3), not (active AND type 2) OR type 3.
            return InAppRealmConverter.fromRealmList(realm.where(InAppItemRealm.class).equalTo("active", true).beginGroup().equalTo("object.type", 2).or().equalTo("object.type", 3).endGroup().findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getPriceAsString(InAppItem inAppItem) {
        // Joins the currency, the price with two decimals in the app locale and the renew suffix.
        // For example, 4.5 with a 30-day period gives the currency, then "4.50" (or "4,50" in a
        // comma locale), then the month string.
        return ContextInfo.getInstance().getAppLocale().getCurrency() + String.format(ContextInfo.getInstance().getAppLocale().getLocale(), "%.2f", inAppItem.getPrice()) + GetRenewPeriod(inAppItem);
    }

    public String GetRenewPeriodAsString(InAppItem inAppItem) {

        String renewPeriod = "";

        if (inAppItem.isHasTrial()) {

            // Any positive trial length first gets the generic day-count text. The checks below
            // then replace it for 7, 30, 60 or 90 days. A 14-day trial keeps the day-count text,
            // and a trial of zero or less leaves an empty string.
            if (inAppItem.getTrialPeriod() > 0)
                renewPeriod = context.getString(R.string.start_free_days, String.valueOf(inAppItem.getTrialPeriod()));

            if (inAppItem.getTrialPeriod() == 7)
                renewPeriod = context.getString(R.string.start_free_week);
            else if (inAppItem.getTrialPeriod() == 30)
                renewPeriod = context.getString(R.string.start_free_month);
            else if (inAppItem.getTrialPeriod() == 60)
                renewPeriod = context.getString(R.string.start_free_2_month);
            else if (inAppItem.getTrialPeriod() == 90)
                renewPeriod = context.getString(R.string.start_free_3_month);

        } else
            renewPeriod = context.getString(R.string.subscribe_now);

        return renewPeriod;
    }

    private String GetRenewPeriod(InAppItem inAppItem) {

        String renewPeriod = "";

        // Only 7 and 30 days produce a suffix. Any other renew period adds nothing to the price.
        if (inAppItem.getRenewPeriod() == 7)
            renewPeriod = context.getString(R.string.week);
        else if (inAppItem.getRenewPeriod() == 30)
            renewPeriod = context.getString(R.string.month);

        return renewPeriod;
    }

    @Override
    public boolean deleteInApp(int id) {
        return false;
    }

    @Override
    public void clearDatabase() {
        // Uses its own default instance and closes it afterwards, rather than the field, so it
        // works from any thread.
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        realm.delete(InAppItemRealm.class);
        realm.delete(InAppPurchaseObjectRealm.class);

        realm.commitTransaction();
        realm.close();
    }
}
