/*
 * Returns a random key of the requested length for a given name. The first request makes it with
 * SecureRandom and stores it Base64-encoded in private preferences, and later requests decode the
 * stored value. A stored key of a different length is replaced by a new one. The method is
 * synchronized, so within the process two callers cannot both generate a key for the same name.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Random keys made once per install and kept in private preferences (e.g. the database key).
 */
public final class Crypto {

    private static final String PREFERENCES_NAME = "CryptoPreferences";

    private Crypto() {
    }

    public static synchronized byte[] getKeyBytes(Context context, String name, int length) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(name, null);
        if (stored != null) {
            byte[] key = Base64.decode(stored, Base64.NO_WRAP);
            // For example, a stored 16-byte key requested with length 32 is discarded, and a new
            // 32-byte key overwrites it.
            if (key.length == length) {
                return key;
            }
        }

        byte[] key = new byte[length];
        new SecureRandom().nextBytes(key);
        // commit writes synchronously, so the key is stored before it is returned.
        preferences.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
