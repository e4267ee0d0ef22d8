package abc.speech.totext.converter.com.view.crypto;

import java.security.GeneralSecurityException;

/**
 * Decrypts the server address. The address is hidden and its decryption is not rebuilt here, so
 * every call fails; SplashScreenActivity.decryptAndStore swallows the failure and stores nothing.
 */
public class CryptoHelper {

    /**
     * The arguments are never read. Every call throws, so callers must catch
     * GeneralSecurityException.
     */
    public static String decrypt(String key, String cipherText, String iv) throws GeneralSecurityException {
        throw new GeneralSecurityException("the server address is hidden and cannot be decrypted here");
    }
}
