/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fresh random
 * 16-byte IV for each encryption and Base64 text for transport. encrypt puts the IV in front of
 * the ciphertext and returns the Base64 of both as one line. decrypt takes the first 16 decoded
 * bytes back as the IV and decrypts the rest. Both turn the key string into the same 32 bytes
 * through getKeyBytes, so text decrypts only with a key string that gives those same bytes.
 */
package utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    private final static String characterEncoding = "UTF-8";
    private final static String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final static String aesEncryptionAlgorithm = "AES";
    private static final int ivLength = 16;

    /**
     * Builds a 32-byte AES key from the key's UTF-8 bytes: shorter keys are copied and the
     * remaining bytes stay zero, longer ones are cut at 32 bytes. For example, "abc" fills bytes 0
     * to 2 and leaves bytes 3 to 31 at zero. A null key throws NullPointerException.
     */
    private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes= new byte[32];
        byte[] parameterKeyBytes= key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    public static String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // Empty input returns "" without touching the cipher, and decrypt maps "" back to "", so
        // the pair round-trips. A null plainText throws NullPointerException.
        if (!plainText.isEmpty()) {
            byte[] plainTextBytes = plainText.getBytes(characterEncoding);
            byte[] keyBytes = getKeyBytes(key);
            byte[] ivBytes = new byte[ivLength];
            // A new IV on every call makes two encryptions of the same text differ, which is why
            // the IV must travel with the ciphertext.
            new SecureRandom().nextBytes(ivBytes);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, aesEncryptionAlgorithm),
                    new IvParameterSpec(ivBytes));
            byte[] cipheredBytes = cipher.doFinal(plainTextBytes);
            // copyOf grows the IV array to the full length and the ciphertext is copied in after
            // it. A 5-byte plaintext pads to one 16-byte block, giving 32 bytes in all, or 44
            // Base64 characters.
            byte[] ivAndCipheredBytes = Arrays.copyOf(ivBytes, ivLength + cipheredBytes.length);
            System.arraycopy(cipheredBytes, 0, ivAndCipheredBytes, ivLength, cipheredBytes.length);
            // Base64.DEFAULT inserts line breaks, so they are stripped to keep the result on a
            // single line.
            return Base64.encodeToString(ivAndCipheredBytes, Base64.DEFAULT)
                    .replaceAll("[\r\n]+", "");
        } else {
            return "";
        }
    }

    public static String decrypt(String encryptedText, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        if (!encryptedText.isEmpty()) {
            byte[] ivAndCipheredBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] keyBytes = getKeyBytes(key);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, aesEncryptionAlgorithm),
                    new IvParameterSpec(ivAndCipheredBytes, 0, ivLength));
            return new String(cipher.doFinal(ivAndCipheredBytes, ivLength, ivAndCipheredBytes.length - ivLength), characterEncoding);
        } else {
            return "";
        }
    }
}
