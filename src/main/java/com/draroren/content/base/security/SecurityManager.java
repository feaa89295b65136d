/*
 * Process-wide singleton that owns the app's RSA key pair, registers its public key with the
 * server, and uses the private key to unlock a content password. initialize must run before the
 * decrypt methods, because it creates mAsymCrypto and mAsymKeys: it wipes old content once, loads
 * or generates the pair, and starts an upload if the server has not acknowledged it. A successful
 * upload sets publicKeySaved and stores the returned password. decryptAsymData turns that password
 * into text, which decryptSymData uses to decrypt a content file.
 */
package com.draroren.content.base.security;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.VersionMigrationPreferences;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.Repository;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.io.File;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SecurityManager {

    /**
     * Retry budget for uploads; tries starts here and is only ever decremented in this class.
     */
    private static int MAX_TRIES = 10;
    private KeyPair mAsymKeys;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SecurityManager instance = null;
    private volatile boolean mAreAsymKeysAvailable = false;
    private AsymmetricEncryption mAsymCrypto;
    private int tries = MAX_TRIES;
    protected Context context;
    VersionMigrationPreferences versionMigrationPreferences;
    SecurityPreferences securityPreferences;

    private void init() {
        securityPreferences = new SecurityPreferences(context);
        versionMigrationPreferences = new VersionMigrationPreferences(context);
    }

    /**
     * The unlocked check skips synchronization after creation; the second check inside the lock
     * stops two threads from each building one. Context arguments after the first are ignored.
     */
    public static SecurityManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityManager.class) {
                if (instance == null) {
                    instance = new SecurityManager(context);
                }
            }
        }
        return instance;
    }

    private SecurityManager(Context context) {
        // Keeps the application context so the singleton does not hold on to whichever Activity or
        // Service called first.
        this.context = context.getApplicationContext();
        init();
    }

    public void initialize() {

        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                /*
                 * one-time deletion of the stored contents when moving to the encrypted version
                 */
                if (!versionMigrationPreferences.updatedToEncryptedVersion().getOr(false)) {
                    // The flag is written before deleting, so the wipe runs only once even if
                    // deletion throws.
                    versionMigrationPreferences.updatedToEncryptedVersion().put(true);
                    ContextInfo.getInstance().getFileManager().deleteContents();
                }

                /*
                * generate the keys or load them
                */
                try {
                    mAsymCrypto = new AsymmetricEncryption();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    Log.e("TAG", "DBG - Error generating Asymmetric pair of keys.", e);
                }

                // Existing key files are reused; otherwise a new pair is generated, which reaches
                // disk only through generateAsymKeysSynchronous.
                mAreAsymKeysAvailable = mAsymCrypto.areKeysAvailable(context.getFilesDir());
                if (mAreAsymKeysAvailable) {
                    mAsymKeys = loadAsymKeys(context);
                } else {
                    mAsymKeys = mAsymCrypto.generateKeys();
                }

                // The upload needs the user's token; without it the task stops with publicKeySaved
                // still false, so a later decrypt call retries.
                if (!securityPreferences.publicKeySaved().getOr(false)) {
                    String objectId = null;
                    if (ContextInfo.getInstance().getUserManager().getUser() != null) {
                        objectId = ContextInfo.getInstance().getUserManager().getUser().getToken();
                    }
                    if (objectId == null) {
                        Log.e("TAG", "failed to set public key. user token not found!");
                        return;
                    }
                    generateAsymKeys(mAsymKeys, objectId);
                }
            }
        }, 500);
    }


    public Observable<Boolean> refreshServerKeys() {
        return generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken());
    }

    public void generateAsymKeys(final KeyPair keyPair, final String objectId) {

        // Runs the upload off the calling thread; any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    generateAsymKeysSynchronous(keyPair, objectId);
                } catch (final Throwable e) {
                    final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns at once with a PublishSubject that later emits true and completes on success, or
     * errors once retries run out. Keys are saved before the request so the uploaded public key
     * matches disk. With a null keyPair nothing is sent and the subject never emits.
     */
    private Observable<Boolean> generateAsymKeysSynchronous(KeyPair keyPair, final String objectId) {

        final PublishSubject<Boolean> subject = PublishSubject.create();

        if (keyPair != null) {
            /*
             * store all the keys in a proper place
             */
            mAsymCrypto.saveKeys(keyPair, context.getFilesDir());

            /*
             * set the public key to the server
             */
            Repository.with().forBase().setPublicKey(objectId, getPublicKey(), getDeviceId()).onErrorReturn(new Func1<Throwable, DrmPassword>() {
                @Override
                public DrmPassword call(Throwable throwable) {
                    // Example: tries starts at 10; each failure while tries > 0 decrements it and
                    // reruns the upload with mAsymKeys, piping that result into this subject, so
                    // the eleventh consecutive failure errors it. Returning null makes the success
                    // action below skip this attempt.
                    if (tries > 0) {
                        //try again to set the public key
                        Log.e("TAG", "failed to set public key, trying again. Attempt:" + tries);
                        tries--;
                        generateAsymKeysSynchronous(mAsymKeys, objectId).subscribe(subject);
                    } else {
                        Log.e("TAG", "failed to set public key, no remaining attempts, trying again later:" + tries);
                        throwable.printStackTrace();
                        subject.onError(throwable);
                    }
                    return null;
                }
            }).subscribe(new Action1<DrmPassword>() {
                @Override
                public void call(DrmPassword password) {

                    // Null comes from onErrorReturn, so only a real server response marks the key
                    // saved and stores its password.
                    if (password != null) {
                        Log.d("TAG", "public key saved on server side");
                        securityPreferences.publicKeySaved().put(true);
                        setDrmPassword(password.getPassword());
                        subject.onNext(true);
                        subject.onCompleted();
                    }
                }
            });
        } else {
            Log.e("TAG", "Could not generate public/private key");
        }
        return subject;

    }

    /**
     * Makes the next initialize or decrypt call upload the public key again.
     */
    public void resetPublicKey() {
        securityPreferences.publicKeySaved().put(false);
    }

    private synchronized KeyPair loadAsymKeys(Context context) {
        return mAsymCrypto.loadKeys(context.getFilesDir());
    }

    /**
     * Tries the stored id, then InstanceID, then ANDROID_ID, then a random UUID, treating empty as
     * missing; the chosen id is stored so later calls return it unchanged.
     */
    public String getDeviceId() {
        String instanceId = securityPreferences.deviceId().get();
        if (instanceId == null || instanceId.isEmpty()) {
            instanceId = InstanceID.getInstance(context).getId();
            if (instanceId == null || instanceId.isEmpty()) {
                instanceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (instanceId == null || instanceId.isEmpty())
                    instanceId = UUID.randomUUID().toString();
            }
            setDeviceId(instanceId);
        }

        return instanceId;
    }

    public void setDeviceId(String deviceId) {
        if (deviceId != null)
            securityPreferences.deviceId().put(deviceId);
    }

    /**
     * Stored password after RSA decryption, or null on any failure, including when none is stored.
     */
    public String getContentPassword() {
        String password = null;
        try {
            String drme = decryptAsymData(securityPreferences.drmPassword().get());
            if (drme != null) {
                final char[] drmPass = drme.toCharArray();
                if (drmPass != null)
                    password = new String(drmPass);
            }
        } catch (Exception e) {
            Log.e("TAG", "error " + e.getMessage());
        }
        return password;
    }

    /**
     * Stored as received; decryptAsymData later Base64-decodes and RSA-decrypts it.
     */
    private void setDrmPassword(final String drmPass) {
        if (drmPass != null)
            securityPreferences.drmPassword().put(drmPass);
    }

    /**
     * Base64 of the X.509 encoding; null while no pair is loaded.
     */
    public String getPublicKey() {
        try {
            return Base64.encodeBytes(mAsymKeys.getPublic().getEncoded());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If the server has not acknowledged the public key, blocks on an upload first and throws when
     * it reports false. token must be unwrapped Base64; empty input, bad Base64 or failed
     * decryption return null.
     */
    public synchronized String decryptAsymData(String token) throws Exception {

        if (!securityPreferences.publicKeySaved().getOr(false)) {
            if (!generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken()).toBlocking().single()) {
                Log.e("TAG", "Public key not saved on server side");
                throw new Exception("Public key not saved on server side");
            }
        }
        try {
            if (TextUtils.isEmpty(token)) {
                throw new Exception("Trying to decrypt asym an empty string");
            }
            byte[] decToken = android.util.Base64.decode(token, android.util.Base64.NO_WRAP);
            // new String decodes with the platform default charset.
            return new String(mAsymCrypto.decrypt(mAsymKeys.getPrivate(), decToken));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shares its monitor with decryptAsymData, which it calls; monitors are reentrant, so this
     * does not deadlock. The decrypted password's characters key SymmetricEncryption; any failure
     * returns null.
     */
    public synchronized String decryptSymData(File encodedfile) {
        String decryptedData = null;

        try {
            if (!securityPreferences.publicKeySaved().getOr(false)) {
                if (!generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken()).toBlocking().single()) {
                    Log.e("TAG", "Public key not saved on server side");
                    return decryptedData;
                }
            }
            if (TextUtils.isEmpty(securityPreferences.drmPassword().get()) || encodedfile == null || !encodedfile.exists()) {
                Log.e("TAG", "Trying to decrypt an empty file");
            } else {
                byte[] dec = new SymmetricEncryption(decryptAsymData(securityPreferences.drmPassword().get()).toCharArray()).decrypt(encodedfile);
                if (dec != null) {
                    decryptedData = new String(dec);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "error " + e.getMessage());
        }
        return decryptedData;
    }

    /**
     * Clears all stored security values: device id, upload flag and password.
     */
    public void clearDatabase(){
        securityPreferences.clear();
    }
}
