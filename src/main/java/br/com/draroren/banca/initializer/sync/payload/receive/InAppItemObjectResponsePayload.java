/*
 * Reads the purchased object's reference, a numeric type and an id, from JSON and wraps both
 * unchanged into an InAppPurchaseObject through toObject.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextinapp.model.InAppPurchaseObject;

public class InAppItemObjectResponsePayload{

    @SerializedName("type")
    private final int type;

    @SerializedName("id")
    private final int id;

    public InAppItemObjectResponsePayload(int type, int id){
        this.type = type;
        this.id = id;
    }

    public InAppPurchaseObject toObject() {
        return new InAppPurchaseObject(type, id);
    }

}
