/*
 * Encrypts text with AES in CBC mode under a key derived from a seed, and returns hex text;
 * decrypt reverses it. encrypt draws a fresh random IV on every call, puts it in front of the
 * ciphertext and hex-encodes the whole. decrypt hex-decodes, takes the first 16 bytes as the IV
 * and decrypts the rest. Both sides build the key through getKey, so the same seed must be used
 * for both.
 */
package wtk.project.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥由 seed 的 SHA-256 取前 128 位得到；
 * 密文为十六进制文本：16 字节随机 IV + AES/CBC/PKCS5Padding 密文。
 */
public class AESEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String seed, String clear) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
        // PKCS5 padding always adds 1 to 16 bytes: 5 bytes of UTF-8 give 16 bytes of ciphertext,
        // and exactly 16 give 32.
        byte[] encrypted = cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return toHex(out);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] data = toByte(encrypted);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(seed),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        // Decrypts everything after the 16-byte IV prefix; input shorter than the prefix leaves a
        // negative length, and the call throws.
        byte[] clear = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(clear, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec getKey(String seed) throws Exception {
        // SHA-256 gives 32 bytes and only the first 16 are kept, which makes an AES-128 key; the
        // same seed always maps to the same key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // The high nibble comes first as a lowercase digit; masking after the shift drops sign
            // bits, so byte -1 becomes "ff".
            result.append(Character.forDigit((b >> 4) & 0x0f, 16));
            result.append(Character.forDigit(b & 0x0f, 16));
        }
        return result.toString();
    }

    private static byte[] toByte(String hex) {
        // Odd length or any non-hex character throws IllegalArgumentException; Character.digit
        // accepts upper- and lowercase digits alike.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex text");
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("bad hex text");
            }
            result[i] = (byte) ((hi << 4) | lo);
        }
        return result;
    }
}
