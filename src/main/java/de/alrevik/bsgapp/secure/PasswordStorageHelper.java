/*
 * Stores named byte values in the app's shared preferences through one of two back ends, chosen
 * when the helper is constructed. On API 18 and later it first tries an RSA key pair in the
 * Android keystore and keeps each value encrypted with the public key and Base64 encoded. On older
 * releases, or when that keystore setup fails, it keeps values only Base64 encoded. The public
 * setData, getData and remove calls forward to whichever back end the constructor chose, and both
 * back ends use the same preferences file.
 */
package de.alrevik.bsgapp.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import de.alrevik.bsgapp.R;
import de.alrevik.bsgapp.persistence.PreferencesHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Speichert Benutzerinformationen verschlüsselt ab.
 */
public class PasswordStorageHelper {

    private static final String LOG_TAG = "PasswordStorageHelper";
	
    /**
     * Assigned in the constructor and non-null from then on; every public method forwards to it.
     */
    private PasswordStorageImpl passwordStorage = null;

    public PasswordStorageHelper(Context context) {
        super();

        boolean initSucceeded = false;

        // Zunächst SDK 18 versuchen: Keys werden im Keystore gespeichert
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 (JELLY_BEAN_MR2) only the preferences-only back end exists.
            passwordStorage = new PasswordStorageHelper_SDK16();
        } else {
            passwordStorage = new PasswordStorageHelper_SDK18();
        }

        try {
            // An exception from init is logged and treated like a false result, so it also leads
            // to the fallback below.
            initSucceeded = passwordStorage.init(context);
        } catch (Exception e) {
            Log.e(LOG_TAG, "PasswordStorage initialisation error:" + e.getMessage(), e);
        }

        if (initSucceeded == false) {
            // Only the keystore back end has a fallback; the preferences-only init always returns
            // true, so its result is not checked.
            if (passwordStorage instanceof PasswordStorageHelper_SDK18) {
                // Keys konnten nicht im Keystore gespeichert werden. Alternativ versuchen, die Keys in den
                // (unsicheren?) Shared Preferencs zu speichern
                passwordStorage = new PasswordStorageHelper_SDK16();
                passwordStorage.init(context);
            }
        }
    }


    public void setData(String name, byte[] data) {
        passwordStorage.setData(name, data);
    }


    /**
     * Returns null for a name that was never stored, whichever back end is active.
     */
    public byte[] getData(String name) {
        return passwordStorage.getData(name);
    }


    public void remove(final String name) {
        passwordStorage.remove(name);
    }


    private interface PasswordStorageImpl {

        boolean init(Context context);

        void setData(String name, byte[] data);

        byte[] getData(String name);

        void remove(final String name);
    }

    
    /**
     * Keystore back end that encrypts each value with the public key of one RSA pair under the
     * alias and decrypts it with the private key on read. init must run first, because it sets
     * alias and preferences, which every other method uses.
     */
    private static class PasswordStorageHelper_SDK18 implements PasswordStorageImpl {

		private static final String RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
		private static final String KEY_ALGORITHM_RSA = "RSA";
		private static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
		/**
		 * Read from the app_package string resource in init; null until init runs.
		 */
		private String alias = null;
		
		private SharedPreferences preferences;			


        /**
         * Returns false when opening or reading the keystore throws. If a complete pair already
         * exists it returns true without generating anything. Otherwise it generates a new pair
         * and reaches the final return true, unless an uncaught exception escapes to the
         * constructor.
         */
        public boolean init(Context context) {

            preferences = context.getSharedPreferences(PreferencesHelper.SHARED_PREF, Context.MODE_PRIVATE);
            
            alias = context.getString(R.string.app_package);
            
            KeyStore keystore = null;
            
            // Validity window for the pre-M certificate, from now until ten years later.
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 10);            

            
            try {
            	
	        	keystore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
	        	// The AndroidKeyStore provider is loaded with null because it takes no stream or
	        	// password.
	        	keystore.load(null);
	
	        	// getKey returns null when the alias has no entry, which leads to key generation
	        	// below.
	        	java.security.Key nativeKey = keystore.getKey(alias, null);
	        	PrivateKey privateKey = (PrivateKey) nativeKey;
				// Schlüsselpaar bereits vorhanden: nichts zu erzeugen
				if ((privateKey != null) && (keystore.getCertificate(alias) != null) && (keystore.getCertificate(alias).getPublicKey() != null)) {
					
					return true;
				}
            } catch (Exception e) {
				return false;
            }
            
            AlgorithmParameterSpec spec;
            
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	
                // On API 23 and later the pair is created with the decrypt purpose, PKCS1
                // encryption padding and SHA-256/SHA-512 digests, matching the cipher string used
                // by encrypt and decrypt.
                KeyGenParameterSpec.Builder b = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT);
                b.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512);
                b.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
                spec = b.build();
            } else {
                // Older releases use KeyPairGeneratorSpec, where the certificate subject, serial
                // number and validity window are set explicitly.
                spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setSubject(new X500Principal("CN=" + alias))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
            }
            
            
            try {
            	
	            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
	            kpg.initialize(spec);
	            // The provider stores the new pair under the alias, so the returned pair is not
	            // kept.
	            kpg.generateKeyPair();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
        		// A failed generation removes any partial entry. keystore is non-null here,
        		// because reaching this point required it to load.
        		if (null != keystore) {
        			try {
        				keystore.deleteEntry(alias);
        			} catch (Exception ex) {        				
        			}
        		}
            }
            
        	try {
        		
        		boolean isHardwareBacked;
        		
        		// Only decides whether the key lives in secure hardware for a debug log; the
        		// result affects nothing else. Before API 23 only the algorithm-level KeyChain
        		// check is used.
        		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        			isHardwareBacked = KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_RSA);
        		} else {
        			java.security.Key nativeKey = keystore.getKey(alias, null);
        			PrivateKey privateKey = (PrivateKey) nativeKey;
        			KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_RSA);
        			KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
        			KeyInfo keyInfo = factory.getKeySpec(privateKey, KeyInfo.class);
        			isHardwareBacked = keyInfo.isInsideSecureHardware();
        		}
        		Log.d(LOG_TAG, "Hardware-Backed Keystore Supported: "+ isHardwareBacked);
        	} catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | InvalidKeySpecException | NoSuchProviderException e) {
        		// Do nothing; the check only serves logging.
        	}
            
            return true;
        }


        /**
         * A value that cannot be encrypted is not stored. Any other caught failure deletes the key
         * entry, which makes every value stored so far unreadable. The next init then creates a new
         * pair.
         */
        public void setData(String name, byte[] data){
        	
        	KeyStore keystore = null;
        	
			try {				
				
	            keystore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
	            keystore.load(null);
	
	            if (keystore.getCertificate(alias) == null) {
	
	            	// init fehlgeschlagen
	            	return;
	            }
	
	            PublicKey publicKey = keystore.getCertificate(alias).getPublicKey();
	
	            if (publicKey == null) {
	            	Log.d(LOG_TAG, "Error: Public key was not found in Keystore");
	                return;
	            }
	
				// PKCS1 padding limits the clear text to the key size in bytes minus 11. For a
				// 2048-bit key that is 256 - 11 = 245 bytes, and longer data fails and is not stored.
				String encrypted = encrypt(publicKey, data);
		
		        SharedPreferences.Editor e = preferences.edit();
		        e.putString(name, encrypted);
		        // commit writes synchronously, and its boolean result is ignored.
		        e.commit();
	        } catch (IllegalBlockSizeException | BadPaddingException e) {
				// This value could not be encrypted and is not stored; the key stays, so the values
				// stored so far stay readable.
	        } catch (NoSuchAlgorithmException |
						InvalidKeyException |
						NoSuchPaddingException |
						NoSuchProviderException |
						InvalidKeySpecException |
						KeyStoreException |
						CertificateException | IOException e) {
				
	    		if (null != keystore) {
	    			try {
	    				keystore.deleteEntry(alias);
	    			} catch (Exception ex) {
	    			}
	    		}
			}
        }


        public byte[] getData(String name) {
        	KeyStore keystore = null;        	
        	try {        		
        		keystore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
        		keystore.load(null);
        		// A missing name yields null from decrypt without touching the key. A value that
        		// cannot be decrypted returns null; a missing key fails, deletes the entry and
        		// returns null.
        		PrivateKey privateKey = (PrivateKey) keystore.getKey(alias, null);
        		String encrypted = preferences.getString(name,null);
        		return decrypt(privateKey, encrypted);
        	} catch (IllegalBlockSizeException | BadPaddingException e) {
        		// Only this value cannot be decrypted; the key stays for the others.
        		return null;
        	} catch (KeyStoreException | NoSuchAlgorithmException |  CertificateException |
        			IOException | UnrecoverableEntryException | InvalidKeyException | NoSuchPaddingException |
        			NoSuchProviderException e) {
        		if (null != keystore) {
        			try {
        				keystore.deleteEntry(alias);
        			} catch (Exception ex) {
        			}
        		}
        		return null;
        	}
        }


        /**
         * Removes only the stored cipher text while the key pair stays, so other names remain
         * readable; a name that was never stored leaves the file unchanged.
         */
        public void remove(final String name) {

            SharedPreferences.Editor e = preferences.edit();
            e.remove(name);
            e.commit();
        }


        /**
         * Encrypts the whole input as a single RSA block, then Base64 encodes it with the DEFAULT
         * flag, which inserts line breaks; decrypt decodes with the same flag.
         */
        private static String encrypt(PublicKey publicKey, byte[] clearText) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException, InvalidKeySpecException
        {
            Cipher c = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
            c.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(c.doFinal(clearText), Base64.DEFAULT);
        }

        /**
         * Reverses encrypt: Base64-decodes with the same flag and decrypts in a single block with
         * the private key.
         */
        private static byte[] decrypt(PrivateKey key, String encrypted) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException
        {
        	if (null == encrypted) {        		
        		return null;
        	}
        	
            byte [] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher c = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(encryptedBytes);
        }
    }


    /**
     * Preferences-only back end that keeps values Base64 encoded without encryption, in the same
     * preferences file and under the same names as the keystore back end.
     */
    private static class PasswordStorageHelper_SDK16 implements PasswordStorageImpl {
    	
        private SharedPreferences preferences;

        @Override
        public boolean init(Context context) {
            preferences = context.getSharedPreferences(PreferencesHelper.SHARED_PREF, Context.MODE_PRIVATE);
            return true;
        }

        @Override
        public void setData(String name, byte[] data) {
            // A null value is ignored rather than stored, so any earlier value under that name
            // stays in place.
            if (data == null)
                return;

            SharedPreferences.Editor e = preferences.edit();
            e.putString(name, Base64.encodeToString(data, Base64.DEFAULT));
            e.commit();
        }


        @Override
        public byte[] getData(String name) {

            // An unset name yields null; otherwise the decoded bytes equal those passed to
            // setData.
            String saved = preferences.getString(name, null);
            if (saved == null)
                return null;

            return Base64.decode(saved, Base64.DEFAULT);
        }

        @Override
        public void remove(final String name) {

            // Removing a name that was never stored changes nothing; commit writes synchronously.
            SharedPreferences.Editor e = preferences.edit();
            e.remove(name);
            e.commit();
        }
    }
}
