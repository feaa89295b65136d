/*
 * Uploads the stored device push token to the backend for the logged-in user, off the main thread.
 * createRegistrationId loads the preferences that registerInBg then reads, so it must run first;
 * the upload happens only while the changed flag is set and the user has an auth token, and a true
 * reply clears the flag.
 */
package br.com.draroren.banca.authenticated.push;

import android.content.Context;

import br.com.draroren.banca.authenticated.push.prefs.PushDevicePreferences;
import br.com.draroren.banca.utils.TaskExecutor;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.Repository;

public class PushNotificationRegister {
    protected Context context;

    private PushDevicePreferences pushDevicePrefs;

    public PushNotificationRegister(Context context) {
        this.context = context;
    }

    public void createRegistrationId() {
        pushDevicePrefs = new PushDevicePreferences(context);

        if (pushDevicePrefs.changed().get()
                && ContextInfo.getInstance().getUserManager().getUser() != null
                && ContextInfo.getInstance().getUserManager().getUser().getToken() != null) {
            registerInBg(ContextInfo.getInstance().getUserManager().getUser().getToken());
        }
    }

    private void registerInBg(String token) {
        TaskExecutor.runInBackground(() -> {
            try {
                String tokenId = pushDevicePrefs.tokenId().get();

                // An empty or absent device token is not sent, and the flag stays set.
                if (tokenId != null && !tokenId.isEmpty()) {
                    Repository.with().forBase().setPushToken(token, tokenId)
                            .onErrorReturn(throwable -> null)
                            .subscribe(b -> {
                                if (b != null && b.equals(true)) {
                                    pushDevicePrefs.changed().put(false);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
