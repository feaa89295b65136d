/*
 * Copies a purchase object's id and type between the plain model and its Realm form, in both
 * directions. Null input gives null output, so optional nested objects can be passed straight
 * through.
 */
package com.draroren.contextinapp.model.converter;

import com.draroren.contextinapp.model.InAppPurchaseObject;
import com.draroren.contextinapp.model.InAppPurchaseObjectRealm;

public class InAppPurchaseObjectRealmConverter
{

    public static InAppPurchaseObjectRealm toRealm( InAppPurchaseObject object )
    {
        if (object == null)
        {
            return null;
        }

        InAppPurchaseObjectRealm objectRealm = new InAppPurchaseObjectRealm();

        objectRealm.setId( object.getId() );
        objectRealm.setType( object.getType() );

        return objectRealm;
    }

    public static InAppPurchaseObject fromRealm( InAppPurchaseObjectRealm objectRealm )
    {
        if (objectRealm == null)
        {
            return null;
        }

        // The model constructor takes type before id, the reverse of the setter order in toRealm.
        return new InAppPurchaseObject( objectRealm.getType(), objectRealm.getId() );
    }
}
