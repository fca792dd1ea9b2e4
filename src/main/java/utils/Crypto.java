package utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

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
    private static final String iv = "fedcba9876543210";

    private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes= new byte[32];
        byte[] parameterKeyBytes= key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    public static String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        if (!plainText.isEmpty()) {
            byte[] plainTextBytes = plainText.getBytes(characterEncoding);
            byte[] keyBytes = getKeyBytes(key);
            byte[] ivBytes = iv.getBytes();
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, aesEncryptionAlgorithm),
                    new IvParameterSpec(ivBytes));
            String requestBody = Base64.encodeToString(cipher.doFinal(plainTextBytes), Base64.DEFAULT)
                    .replaceAll("[\r\n]+", "");
            return requestBody;
        } else {
            return "";
        }
    }

    public static String decrypt(String encryptedText, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        if (!encryptedText.isEmpty()) {
            byte[] cipheredBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] keyBytes = getKeyBytes(key);
            byte[] ivBytes = iv.getBytes();
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, aesEncryptionAlgorithm),
                    new IvParameterSpec(ivBytes));
            return new String(cipher.doFinal(cipheredBytes), characterEncoding);
        } else {
            return "";
        }
    }
}
