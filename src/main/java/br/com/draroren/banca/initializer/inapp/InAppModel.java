/*
 * Decides what the in-app layer shows when a user asks to pay. showPaymentWall reads the current
 * user's access plan and returns either a payment wall intent or a message intent built by
 * ToastBancah. getPaymentWallActivity picks the purchase screen when in-app products are loaded
 * and the restore screen when none are. canUserOpenContent looks only at the content's consumable
 * portion.
 */
package br.com.draroren.banca.initializer.inapp;

import android.content.Context;
import android.content.Intent;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.initializer.ui.RestorePaymentWallActivity;
import br.com.draroren.banca.utils.ToastBancah;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;

/**
 * Set and show the correct Activity according to the user's access plan.
 */
public class InAppModel extends InAppManager {

    /**
     * Default constructor.
     *
     * @param context Application context
     */
    public InAppModel(Context context) {
        super(context);
    }

    @Override
    public Intent showPaymentWall(Context context, Intent finishIntent) {
        Intent paymentWallIntent = null;
        // Expects a logged-in user with an access plan and type; if any of them is null, a
        // NullPointerException is thrown here.
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();


        // Plan types not matched by any branch below leave the result null.
        if (user.getAccessPlan().getType().equals(ACCESS_TYPE.FREEMIUM)) {
            paymentWallIntent = getPaymentWallActivity(context, finishIntent);
        } else if (user.getAccessPlan().getType().equals(ACCESS_TYPE.BUNDLE)) {
            // Bundle plans get the unavailable-message intent instead of a payment wall.
            paymentWallIntent = ToastBancah
                    .NewToast(context, context.getString(R.string.paymentwallunavaliable_title), context.getString(R.string.paymentwallunavaliable_content));
        } else if (user.getAccessPlan().getType().equals(ACCESS_TYPE.VOUCHER)) {
            paymentWallIntent = getPaymentWallActivity(context, finishIntent);
        } else if (user.getAccessPlan().getType().equals(ACCESS_TYPE.SUBSCRIPTION)) {
            // The cast relies on subscription plans being stored as Subscription objects.
            Subscription subscription = (Subscription) user.getAccessPlan();
            // Status 2 shows the unavailable message and status 3 the expired one. Status 1 shows
            // the unavailable message only while its expiration is still ahead of now. A status 1
            // plan past its expiration, or any other status, gets the payment wall.
            if (subscription.getStatus() == 2) {
                paymentWallIntent = ToastBancah.NewToast(context, context.getString(R.string.paymentwallunavaliable_title), context.getString(R.string.paymentwallunavaliable_content));
            } else if (subscription.getStatus() == 3) {
                paymentWallIntent = ToastBancah.NewToast(context, context.getString(R.string.paymentwallunavaliable_title), context.getString(R.string.paymentwallexpired_content));
            } else if (subscription.getStatus() == 1 && subscription.getExpiration().after(new Date())) {
                paymentWallIntent =  ToastBancah.NewToast(context, context.getString(R.string.paymentwallunavaliable_title), context.getString(R.string.paymentwallunavaliable_content));
            } else {
                paymentWallIntent = getPaymentWallActivity(context, finishIntent);
            }
        }

        return paymentWallIntent;
    }

    @Override
    public boolean canUserOpenContent(BaseUser user, Content content) {
        // The user argument is ignored: content with a positive consumable portion may be opened,
        // and zero or a negative value is refused.
        return content.getConsumablePortion() > 0;
    }

    /**
     * Gets which Payment Wall Activity to use.
     *
     * @param context      Application context
     * @param finishIntent The intent to open when the payment wall is closed, or null
     * @return the intent of the payment wall activity
     */
    public static Intent getPaymentWallActivity(Context context, Intent finishIntent) {
        Intent paymentIntent;
        // A non-empty product list leads to the purchase screen; a null or empty list leads to the
        // restore screen instead.
        if (ContextInfo.getInstance().getInAppManager().getInAppList() != null && ContextInfo.getInstance().getInAppManager().getInAppList().size() > 0) {
            paymentIntent = new Intent(context, PaymentWallActivity.class);
        } else {
            paymentIntent = new Intent(context, RestorePaymentWallActivity.class);
        }

        if (finishIntent != null) {
            // The finish intent is carried as an extra under EXTRA_FINISH_INTENT; when it is null,
            // no extra is added.
            paymentIntent.putExtra("EXTRA_FINISH_INTENT", finishIntent);

        }

        return paymentIntent;
    }
}
