/*
 * Decrypts Base64 text with AES in CBC mode, using a key derived from a passphrase; build one
 * instance per passphrase and call decrypt for each message.
 */
package com.da.config.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private  AlgorithmParameterSpec ivSpec;

    public AesDecryptor(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The key is the full SHA-256 digest of the passphrase's UTF-8 bytes, 32 bytes, which
        // gives a 256-bit AES key.
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        instance.update(str.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        System.arraycopy(instance.digest(), 0, keyBytes, 0, 32);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
        this.ivSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Reinitialising before each doFinal resets the cipher, so one instance can decrypt many
        // messages in turn. A wrong key or corrupted text normally fails with BadPaddingException,
        // and malformed Base64 makes Base64.decode throw IllegalArgumentException.
        this.cipher.init(2, this.keySpec, this.ivSpec);
        byte[] decrypted = this.cipher.doFinal(Base64.decode(str, 0));
        return new String(decrypted, "UTF-8");
    }
}
