/*
 * Generates RSA key pairs, stores each key as a file holding its serialized modulus and exponent,
 * reads them back, and encrypts or decrypts byte arrays with one shared RSA Cipher. saveKeys
 * writes public.key and private.key into a folder, areKeysAvailable checks that both are present,
 * and loadKeys rebuilds the pair. Loading picks public or private reconstruction from the file
 * name alone, so the two name constants tie writing and reading together. getPublicKeyFromStream
 * separately parses X.509-encoded public key bytes. Failures are logged and become null or false
 * results rather than exceptions.
 */
package com.draroren.content.base.security;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AsymmetricEncryption {

    private static final String TAG = "AsymmetricEncryption";

    private static final int RSA_KEY_SIZE = 2048;
    private static final String RSA_ASYM_ALGORITHM = "RSA";

    public static final String PUBLIC_KEY_FILE_NAME = "public.key";
    public static final String PRIVATE_KEY_FILE_NAME = "private.key";

    /**
     * Single cipher reused by encrypt and decrypt; each call re-initialises it with its own key
     * and mode before use.
     */
    private Cipher mCipher;

    /**
     * A failure to obtain the cipher is caught and logged here, not rethrown.
     */
    public AsymmetricEncryption() throws NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            mCipher = Cipher.getInstance(RSA_ASYM_ALGORITHM);
        }
        catch (Exception e){
            Log.e(TAG, "Error initialzing the Crypt", e);
        }
    }

    /**
     * Creates a fresh 2048-bit RSA pair on every call and writes nothing to disk; returns null
     * only if the RSA algorithm is unavailable.
     */
    public KeyPair generateKeys() {
        KeyPair keyPair = null;
        KeyPairGenerator generator = null;

        try {
            generator = KeyPairGenerator.getInstance(RSA_ASYM_ALGORITHM);
            generator.initialize(RSA_KEY_SIZE);
            keyPair = generator.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return keyPair;
    }

    /**
     * Counts regular .key files named exactly public.key or private.key, and returns true only
     * when the count is 2. Example: a folder with public.key, private.key and backup.key counts 2
     * and gives true; a folder with only public.key counts 1 and gives false. A null, missing or
     * non-directory folder gives false.
     */
    public boolean areKeysAvailable(File folder) {

        int totalKeyFiles = 0;
        if (folder != null && folder.exists() && folder.isDirectory()) {

            File[] files = folder.listFiles(new KeyFileFilter());

            for(File file : files) {
                String fileName = file.getName();

                if (PUBLIC_KEY_FILE_NAME.equals(fileName) || PRIVATE_KEY_FILE_NAME.equals(fileName)) {
                    totalKeyFiles++;
                }
            }
        }

        return (totalKeyFiles == 2);
    }

    public KeyPair loadKeys(File source) {
        return new KeyPair(
            (PublicKey)loadKey(new File(source, PUBLIC_KEY_FILE_NAME)),
            (PrivateKey)loadKey(new File(source, PRIVATE_KEY_FILE_NAME))
        );
    }

    /**
     * The private key is written first; because && short-circuits, a failed private save skips the
     * public save and returns false.
     */
    public boolean saveKeys(KeyPair keyPair, File folder) {

        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        return (saveKey(privateKey, folder) && saveKey(publicKey, folder));
    }

    /**
     * Any key that is not a PrivateKey is treated as public. KeyFactory.getKeySpec extracts
     * modulus and exponent, and the target file name follows from the key type, which is what
     * later lets loadKey rebuild the right kind. A null folder or null key returns false.
     */
    public boolean saveKey(Key key, File folder) {

        boolean isKeySaved = false;
        if (folder != null) {

            if (key == null) {
                Log.e(TAG, "Trying to save an empty key.");
                return false;
            }

            try {
                KeyFactory factory = KeyFactory.getInstance(RSA_ASYM_ALGORITHM);

                if (key instanceof PrivateKey) {
                    RSAPrivateKeySpec privateKeySpec = factory.getKeySpec(key, RSAPrivateKeySpec.class);
                    isKeySaved = saveKey(new File(folder, PRIVATE_KEY_FILE_NAME), privateKeySpec.getModulus(), privateKeySpec.getPrivateExponent());
                }
                else {
                    RSAPublicKeySpec publicKeySpec = factory.getKeySpec(key, RSAPublicKeySpec.class);
                    isKeySaved = saveKey(new File(folder, PUBLIC_KEY_FILE_NAME), publicKeySpec.getModulus(), publicKeySpec.getPublicExponent());
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return isKeySaved;
    }

    /**
     * Creates the parent directory first if needed, then writes modulus before exponent, the order
     * loadKey reads them in. Returns true only once the stream has closed without an IOException.
     */
    public boolean saveKey(File source, BigInteger modulus, BigInteger exponent) {

        boolean isKeySaved = false;

        if (source != null) {

            if (!source.getParentFile().exists()) {
                if (!source.getParentFile().mkdirs()) {
                    Log.e(TAG, ">>>>[ COULD NOT CREATE THE DIRECTORY ]<<<<");
                    return false;
                }
            }

            if (modulus == null || exponent == null) {
                Log.e(TAG, "Trying to save an empty array of bytes");
                return false;
            }

            try {
                // try-with-resources closes, and so flushes, the buffered stream before isKeySaved
                // is set.
                try (ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(source)))) {
                    oout.writeObject(modulus);
                    oout.writeObject(exponent);
                }

                isKeySaved = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.e(TAG, "The file we are trying to write is null.");
        }

        return isKeySaved;
    }

    /**
     * Reads two serialized BigIntegers in written order, modulus then exponent. fileName must be
     * private.key or public.key; any other name, including a renamed copy, logs and returns null.
     * I/O, class and key-spec errors also yield null.
     */
    public Key loadKey(String fileName, InputStream inputStream) {

        Key key = null;
        if (inputStream == null) {
            return null;
        }

        try {
            ObjectInputStream oin = new ObjectInputStream(inputStream);

            BigInteger modulus = (BigInteger)oin.readObject();
            BigInteger exponent = (BigInteger)oin.readObject();

            oin.close();

            if (modulus != null && exponent != null) {

                KeyFactory factory = KeyFactory.getInstance(RSA_ASYM_ALGORITHM);

                if (PRIVATE_KEY_FILE_NAME.equals(fileName)) {
                    KeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, exponent);
                    key = factory.generatePrivate(privateKeySpec);
                }
                else if (PUBLIC_KEY_FILE_NAME.equals(fileName)) {
                    KeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
                    key = factory.generatePublic(publicKeySpec);
                }
                else {
                    Log.e(TAG, "Could not identify the key type.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Wraps a non-empty array in a stream; whether the result is public or private depends on
     * fileName alone. Null or empty arrays return null.
     */
    public Key loadKey(String fileName, byte[] key) {
        Key privateKey = null;
        if (key != null && key.length > 0) {
            privateKey = loadKey(fileName, new ByteArrayInputStream(key));
        }
        else {
            Log.e(TAG, "The byte array representing the key is null.");
        }

        return privateKey;
    }

    /**
     * Uses the file's own name as the type selector, so only files named public.key or private.key
     * produce a key. Null or missing files log and return null.
     */
    public Key loadKey(File source) {

        if (source != null && source.exists()) {
            try {
                return loadKey(source.getName(), new BufferedInputStream(new FileInputStream(source)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.e(TAG, (source == null) ? "The key file you are trying to open is null." : (("The key file " + source.getName() + " could not be found.")));
        }

        return null;
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo bytes, the form PublicKey.getEncoded() returns, unlike
     * the modulus/exponent files above. Invalid bytes give null.
     */
    public PublicKey getPublicKeyFromStream(byte[] key) {

        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Needs a non-null key and non-empty data, else logs and returns null. RSA handles a single
     * block, so data too large for the 2048-bit modulus fails in doFinal and returns null.
     */
    public byte[] encrypt(PublicKey publicKey, byte[] data) {

        byte[] ciphertext = null;

        try {

            if (publicKey != null && data != null && data.length > 0) {
                mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                ciphertext = mCipher.doFinal(data);
            }
            else {
                Log.e(TAG, "Trying to encrypt an empty byte array.");
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return ciphertext;
    }

    /**
     * Mirror of encrypt using the private key; a wrong key or corrupted input surfaces as
     * BadPaddingException and returns null.
     */
    public byte[] decrypt(PrivateKey privateKey, byte[] data) {

        byte[] ciphertext = null;

        try {
            if (privateKey != null && data != null && data.length > 0) {
                mCipher.init(Cipher.DECRYPT_MODE, privateKey);
                ciphertext = mCipher.doFinal(data);
            }
            else {
                Log.e(TAG, "Trying to decrypt an empty byte array.");
            }

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return ciphertext;
    }

    /**
     * Pre-filter for areKeysAvailable: only regular files ending in .key pass, so a directory
     * named like a key file is never counted.
     */
    private class KeyFileFilter implements FileFilter {

        private static final String EXTENSION_TYPE_KEY = ".key";

        @Override
        public boolean accept(File file) {
            return (file != null && file.isFile()) ? file.getName().endsWith(EXTENSION_TYPE_KEY) : false;
        }
    }
}
