/*
 * Converts in-app items between the plain model and the Realm-stored form, one at a time or as
 * lists. toRealm copies every field, turns the METHOD enum into its ordinal int and hands the
 * nested purchase object to InAppPurchaseObjectRealmConverter. fromRealm reverses this through the
 * model's constructor. The list methods wrap the single-item ones and never return null.
 */
package com.draroren.contextinapp.model.converter;

import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppItemRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class InAppRealmConverter
{

    public static InAppItemRealm toRealm( InAppItem object )
    {
        if (object == null)
        {
            return null;
        }

        InAppItemRealm objectRealm = new InAppItemRealm();

        objectRealm.setCode( object.getCode() );
        objectRealm.setActive( object.isActive() );
        objectRealm.setAutoRenew( object.isAutoRenew() );
        objectRealm.setHasTrial( object.isHasTrial() );
        objectRealm.setName( object.getName() );
        objectRealm.setImage( object.getImage() );
        objectRealm.setPrice( object.getPrice() );
        objectRealm.setQuantity( object.getQuantity() );
        objectRealm.setRenewPeriod( object.getRenewPeriod() );
        objectRealm.setTrialPeriod( object.getTrialPeriod() );
        objectRealm.setStore( object.getStore() );
        objectRealm.setDesc( object.getDesc() );
        // The method is stored as an ordinal, so reordering or inserting METHOD constants changes
        // what already-saved ints mean. A null method throws NullPointerException here.
        objectRealm.setMethod( object.getMethod().ordinal() );
        objectRealm.setObject( InAppPurchaseObjectRealmConverter.toRealm( object.getObject() ) );
        objectRealm.setInstructions( object.getInstructions() );
        objectRealm.setAdditionalImage( object.getAdditionalImage() );

        return objectRealm;
    }

    public static InAppItem fromRealm( InAppItemRealm objectRealm )
    {
        if (objectRealm == null)
        {
            return null;
        }

        // values()[getMethod()] undoes the ordinal: a stored 1 gives the second METHOD constant,
        // and an int outside 0..values().length-1 throws ArrayIndexOutOfBoundsException. The
        // arguments follow the constructor's order, not the setter order used in toRealm.
        return new InAppItem( objectRealm.getStore(), objectRealm.getName(), objectRealm.getCode(), objectRealm.getDesc(), InAppPurchaseObjectRealmConverter.fromRealm( objectRealm.getObject() ), objectRealm.getQuantity(), objectRealm.getImage(), objectRealm.isAutoRenew(), objectRealm.isHasTrial(), objectRealm.getTrialPeriod(), objectRealm.getRenewPeriod(), objectRealm.getPrice(), objectRealm.isActive(), InAppItem.METHOD.values()[objectRealm.getMethod()], objectRealm.getInstructions(), objectRealm.getAdditionalImage() );
    }

    public static RealmList<InAppItemRealm> toRealmList( List<InAppItem> object )
    {
        RealmList<InAppItemRealm> objectRealmList = new RealmList<>();

        // A null input list yields an empty RealmList. A null element goes to toRealm, which
        // returns null, and that null is added.
        if (object != null)
        {
            for (InAppItem objectRealm : object)
            {
                objectRealmList.add( toRealm( objectRealm ) );
            }
        }

        return objectRealmList;
    }

    public static List<InAppItem> fromRealmList( List<InAppItemRealm> objectRealm )
    {
        List<InAppItem> objectList = new ArrayList<>();

        // The same rule applies in reverse: null gives an empty ArrayList, and null elements
        // become null entries.
        if (objectRealm != null)
        {
            for (InAppItemRealm object : objectRealm)
            {
                objectList.add( fromRealm( object ) );
            }
        }

        return objectList;
    }
}
