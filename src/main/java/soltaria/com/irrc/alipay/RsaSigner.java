/*
 * Signs UTF-8 text with an RSA private key given as Base64 PKCS#8 bytes, using SHA-256 or SHA-1,
 * and returns the signature Base64-encoded.
 */
package soltaria.com.irrc.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(String content, String privateKey, boolean sha256) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(signAlgorithm(sha256));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String signAlgorithm(boolean sha256) {
        return sha256 ? "SHA256WithRSA" : "SHA1WithRSA";
    }
}
