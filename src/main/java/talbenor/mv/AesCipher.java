/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and Base64-encodes the result without line
 * breaks, and decryption reverses those steps. Both methods fall back to the class constants when
 * the key or IV argument is null or empty. A value therefore decrypts only with the same key and
 * IV it was encrypted with.
 */
package talbenor.mv;

import android.util.Base64;

import androidx.annotation.Nullable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";
    private static final String DEFAULT_IV = "e77ddeacaca35720";

    /**
     * Returns the plain text, or null on any failure. Bad Base64, a wrong key or IV length and a
     * padding mismatch are all caught and logged, so callers see null rather than the declared
     * exception.
     */
    public static String decrypt(String str, @Nullable String key, @Nullable String iv) throws Exception {
        try {

            if (key == null || key.equals("")) {
                key = DEFAULT_KEY;
            }

            // The key bytes go straight into the AES spec, so the key must encode to 16, 24 or 32
            // bytes. The 16 hex characters supplied by the activity's derivation give AES-128.
            byte[] keyByte = key.getBytes("utf-8");

            SecretKeySpec seckey = new SecretKeySpec(keyByte, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec ivParamSpec;

            if (iv == null || iv.equals("")) {
                ivParamSpec = new IvParameterSpec(DEFAULT_IV.getBytes());
            }else{
                // CBC needs exactly 16 IV bytes, so a custom IV must encode to 16 bytes.
                ivParamSpec = new IvParameterSpec(iv.getBytes());
            }

            cipher.init(Cipher.DECRYPT_MODE, seckey, ivParamSpec);

            byte[] decryptByte = Base64.decode(str,Base64.NO_WRAP);

            try {
                // No bytes is no cipher text (a missing save file gives ""): null, as for bad input.
                if (decryptByte.length == 0) {
                    return null;
                }
                byte[] res = cipher.doFinal(decryptByte);
                return  new String(res);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Unlike decrypt, this lets every exception escape to the caller, including one for a wrong
     * key or IV length.
     */
    public static String encrypt(String str, @Nullable String key, @Nullable String iv) throws Exception {

        if (key == null|| key.equals("")){
            key = DEFAULT_KEY;
        }

        byte[] keyByte = key.getBytes("utf-8");

        SecretKeySpec seckey = new SecretKeySpec(keyByte, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        IvParameterSpec ivParamSpec;
        if (iv == null || iv.equals("")) {
            ivParamSpec = new IvParameterSpec(DEFAULT_IV.getBytes());
        }else{
            ivParamSpec = new IvParameterSpec(iv.getBytes());
        }

        cipher.init(Cipher.ENCRYPT_MODE, seckey, ivParamSpec);

        // The plain text uses the platform charset, which matches the new String(res) in decrypt.
        byte[] cipherText = cipher.doFinal(str.getBytes());

        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }
}
