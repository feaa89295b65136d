/*
 * Reacts to a new user token by refreshing device state that depends on it. It flags the push
 * registration as changed and requests a new registration id, then resets and reinitialises the
 * security manager's public key and restarts downloads through the ContextInfo singleton.
 */
package br.com.draroren.banca.initializer.user;

import android.content.Context;

import br.com.draroren.banca.authenticated.push.PushNotificationRegister;
import br.com.draroren.banca.authenticated.push.prefs.PushDevicePreferences;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.UserManager;

public class UserModel extends UserManager {

    /**
     * Used on every token change to build the push preference and register objects.
     */
    protected Context context;

    public UserModel(Context context) {
        this.context = context;
    }

    @Override
    public void onTokenChanged(String token) {
        PushDevicePreferences pushDevicePreferences = new PushDevicePreferences(context);
        PushNotificationRegister pushNotificationRegister = new PushNotificationRegister(context);
        pushDevicePreferences.changed().put(true);
        pushNotificationRegister.createRegistrationId();
        ContextInfo.getInstance().getSecurityManager().resetPublicKey();
        ContextInfo.getInstance().getSecurityManager().initialize();
        ContextInfo.getInstance().getDownloadManager().restartDownload();
    }
}
