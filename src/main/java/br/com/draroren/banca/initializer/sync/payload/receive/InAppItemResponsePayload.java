/*
 * Reads one in-app purchase offer from JSON and converts it into an InAppItem. The offer includes
 * the store, pricing, renewal and trial settings, and the object it grants. toObject maps the
 * numeric method code to an InAppItem.METHOD value and converts the nested object payload. Every
 * other field passes through unchanged.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextinapp.model.InAppItem;

public class InAppItemResponsePayload{

    @SerializedName("store")
    private final String store;

    @SerializedName("name")
    private final String name;

    @SerializedName("code")
    private final String code;

    @SerializedName("desc")
    private final String desc;

    @SerializedName("object")
    private final InAppItemObjectResponsePayload inAppItemObjectResponsePayload;

    @SerializedName("quantity")
    private final int quantity;

    @SerializedName("image")
    private final String image;

    /**
     * The renewal and trial keys use snake_case in the JSON, while additionalImage uses camelCase,
     * so the names must match exactly.
     */
    @SerializedName("auto_renew")
    private final boolean autoRenew;

    @SerializedName("has_trial")
    private final boolean hasTrial;

    @SerializedName("trial_period")
    private final int trialPeriod;

    @SerializedName("renew_period")
    private final int renewPeriod;

    @SerializedName("price")
    private final float price;

    @SerializedName("active")
    private final boolean active;

    @SerializedName("method")
    private final int method;

    @SerializedName("instructions")
    private final String instructions;

    @SerializedName("additionalImage")
    private final String additionalImage;

    public InAppItemResponsePayload(String store, String name, String code, String desc, InAppItemObjectResponsePayload inAppItemObjectResponsePayload, int quantity, String image, boolean autoRenew, boolean hasTrial, int trialPeriod, int renewPeriod, float price, boolean active, int method, String instructions, String additionalImage){
        this.store = store;
        this.name = name;
        this.code = code;
        this.desc = desc;
        this.inAppItemObjectResponsePayload = inAppItemObjectResponsePayload;
        this.quantity = quantity;
        this.image = image;
        this.autoRenew = autoRenew;
        this.hasTrial = hasTrial;
        this.trialPeriod = trialPeriod;
        this.renewPeriod = renewPeriod;
        this.price = price;
        this.active = active;
        this.method = method;
        this.instructions = instructions;
        this.additionalImage = additionalImage;
    }

    public InAppItem toObject(){

        // UNKNOWN is the default: only code 0 maps to PINCODE and code 1 to EXTERNAL_WEB_PAGE, so
        // a method of 2 or -1 ends up as UNKNOWN.
        InAppItem.METHOD entryMethod = InAppItem.METHOD.UNKNOWN;

        if (method == 0){
            entryMethod = InAppItem.METHOD.PINCODE;
        }
        else if (method == 1){
            entryMethod = InAppItem.METHOD.EXTERNAL_WEB_PAGE;
        }

        // The nested "object" must be present; if the JSON omits it,
        // inAppItemObjectResponsePayload is null and this line throws NullPointerException.
        InAppItem inAppItem = new InAppItem(store,
                name,
                code,
                desc,
                inAppItemObjectResponsePayload.toObject(),
                quantity,
                image,
                autoRenew,
                hasTrial,
                trialPeriod,
                renewPeriod,
                price,
                active,
                entryMethod,
                instructions,
                additionalImage);

        return inAppItem;
    }

}
