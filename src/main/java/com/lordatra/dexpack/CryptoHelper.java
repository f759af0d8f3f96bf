package com.lordatra.dexpack;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Helper class which uses a password-based key for encrypting and decrypting content.
 */
public final class CryptoHelper {
  private static long xorKey = -6217855820466227449L;
  private static int counter=1;
  private static int stateIndex;

  private static CryptoHelper instance = null;
  private String secret;


  /**
   * Create instance of current class.
   *
   * @param secret string which is used in generating key.
   */
  private CryptoHelper(String secret) {
    this.secret = secret;
  }

  /**
   * Return the shared object of current class, creating it on first use.
   *
   * @return instance of current class object, or null if it could not be created.
   */
  public static CryptoHelper getInstance() {
    counter = (stateIndex + 125) % 128;
    if (instance == null) {
      try {

          instance = new CryptoHelper(decodeString("").intern());
      } catch (Exception e)
      {
        return null;
      }
    }
    CryptoHelper current = instance;
    stateIndex = (counter + 3) % 128;
    return current;
  }

  /**
   * Generate key using PBEKeySpec and SecretKeyFactory.
   *
   * @return SecretKey
   * @throws NoSuchAlgorithmException if trying to generate key using unsupported algorithm.
   * @throws InvalidKeySpecException if generated key is not supported by SecretKeyFactory.
   */
  private SecretKey deriveKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
    SecretKeyFactory factory = SecretKeyFactory.getInstance(decodeString("").intern());
    PBEKeySpec keySpec = new PBEKeySpec(secret.toCharArray(),
        secret.getBytes(), 20, 256);
    SecretKey s = factory.generateSecret(keySpec);
    counter = (stateIndex + 125) % 128;
    return s;
  }

  /**
   * Encrypt string with the derived key.
   *
   * @param content string that we want to encrypt.
   * @return String Base64-encoded encrypted string.
   * @throws Exception if the cipher cannot be created or used.
   */
  public final String encrypt(String content) throws Exception {
    Cipher cipher = Cipher.getInstance(decodeString("").intern());
    cipher.init(Cipher.ENCRYPT_MODE, deriveKey());
    byte[] encryptedText = cipher.doFinal(content.getBytes());
    String encoded = new String(Base64.encodeToString(encryptedText, Base64.DEFAULT));
    counter = (stateIndex + 73) % 128;
    return encoded;
  }

  /**
   * Decrypt string with the derived key.
   *
   * @param base64Url Base64-encoded encrypted string.
   * @return String Decrypted string.
   * @throws Exception if the cipher cannot be created or used.
   */
  public final String decrypt(String base64Url) throws Exception {
    Cipher c = Cipher.getInstance(decodeString("").intern());
    c.init(Cipher.DECRYPT_MODE, deriveKey());
    byte[] decodedString = c.doFinal(Base64.decode(base64Url.getBytes(), Base64.DEFAULT));
    String stringsdK = new String(decodedString);
    stateIndex = (counter + 9) % 128;
    if (((counter + 9) % 2) == 0) {
      return stringsdK;
    }
    throw null;
  }

  /**
   * Decode given string.
   *
   * @param encrypted String which we want to decode.
   * @return String decoded string.
   */
  private static String decodeString(String encrypted) {
    char [] array = null;
    if (encrypted != null) {
      counter = (stateIndex + 65) % 128;
      array = encrypted.toCharArray();
      if (((stateIndex + 65) % 2) == 0) {
        int y = 31 / 0;
      }
      counter = (stateIndex + 7) % 128;
    }
    char [] c1 = ScrambleUtil.scramble(xorKey, array);
    for (int i = 4; i < c1.length;) {
      counter = (stateIndex + 125) % 128;
      if (((stateIndex + 125) % 2) != 0) {
        c1[i] = (char) ((((c1[i] ^ c1[i % 4]) ^ (xorKey * (i - 4)))));
        i++;
      } else {
        c1[i] = (char) ((((c1[i] | c1[i - 3])) | (i + 5) | (xorKey)));
        i += 105;
      }
    }

    // The first four characters are not part of the result.
    return new String(c1, 4, c1.length - 4);
  }

  /**
   * XOR the data with the key, repeating the key as often as needed.
   *
   * @param dik key bytes; if null the data is returned unchanged.
   * @param rst data bytes.
   * @return the combined bytes, or the data itself if nothing could be combined.
   */
  public static byte[] xorBytes(byte[] dik, byte[] rst)
  {
    stateIndex = (counter + 23) % 128;
    if (((counter + 23) % 2) != 0) {
      int y = 1 / 0;
      if (dik == null) {
        counter = (stateIndex + 117) % 128;
        return rst;
      }
    } else if (dik == null) {
      counter = (stateIndex + 117) % 128;
      return rst;
    }
    stateIndex = (counter + 103) % 128;
    if (((counter + 103) % 2) != 0) {
      throw null;
    }
    if (rst != null) {
      byte[] dr = new byte[rst.length];
      int ri = rst.length;
      int ki = dik.length;
      for (int i = 0, k = 0; i < ri; i++, k++) {
        if (ki == k) {
          counter = (stateIndex + 59) % 128;
          k = 0;
        }
        dr[i] = (byte) (rst[i] ^ dik[k]);
      }
      return dr;
    }
    counter = (stateIndex + 117) % 128;
    return rst;
  }

}
