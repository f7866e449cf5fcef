/*
 * Builds an RSA-encrypted session token and a matching XOR key. randomSeed makes a 10-digit seed
 * once. createSeed puts the seed and a minute-level timestamp into a
 * "type=1|value=...|timestamp=..." string, encrypts it with the public key from Constants and
 * Base64-encodes the result. getRsaKey XORs the salt bytes with the repeating seed to form a
 * 1024-byte key, and xorDecode applies that key to data. seed, seedKey, cipher and publicKey are
 * static and built on first use, then reused by later calls unless the fields are reset.
 */
package com.welmerex.csg.utils;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.welmerex.mobileark.common.util.Utils;

/**
 * <p> RSA加解密 </p>
 */
public class RSAUtil {
    /**
     * These are decimal strings parsed with new BigInteger, and both rsaEncrypt and rsaDecrypt
     * read them.
     */
    public static String modulus = Constants.RSAModel;
    public static String publicExponent = Constants.RSAPublic;
    
    //随机加密key(10位数字)
    public static byte[] seed = null;
    
    //加解密key(1024字节)
    public static byte[] seedKey = null;

    /**
     * Both are set together on the first rsaEncrypt call; once cipher is non-null neither is
     * rebuilt, so later changes to modulus do not reach encryption.
     */
    static PublicKey publicKey;//公钥
    static Cipher cipher;//密码
    //与seed异或生成加解密key的盐，长度不能少于1024字节
    public static final String str = "DJSTUSKFL\u5c3d\u673a\u5730jdfju\u5f55\u7684\u53d1005&*\u5efa\u7684\u95f4\u966a\u62cd\u54e6\u51c0\u523b^&%&$#%\u673a\u7684igz\u623f\u5c31\u5f00$#^&JKKYdf\u6253\u5e72jIHKJH:{QO{W\u5230:<GUD(S&*($U\u5730\u53c2\u5728GJDFUD(FJKLY*(YIUH&*%&\u53d1\u7684\u98df^R%^$@#@!#*&(*)_)_)++JLsfjdsnc,xnvdhfs9721 \u54e6\u5f00djfh892ye12\u8003\u73b0\u5728\u51fa\u73b037194721\u662f\u54261\u7597\u65b9\u4f60v.z93721\u519c\u6751\u796dvcowu\u6d12\u4e0b\u8f7d\u54179u12fjsda\u4efd\u989d\u8fdb\u6765kfhsdajfh\u53d1,m\uff1b\u54e6\u966a\u3010 \u54e629838 14\u53d1\u62cd\u6444\u5730\u770bvdvlm\uff0c\u5728\u65b0!$^%&\u51fa\u73b0\u4e0d\u652f\u4e48\u4ecevxzx\u73b0\u573avxcv\u4e0bvhxcjvxcv\u51fa\u73b0vhcxvcxhv\u6301\u4e2d\u897f\u90e8\u51fa\u73b0\u600ejxchxcvxv\u73b0\u573avhjkqhe182190 \u653e\u58f0\u5927\u54ed\u81ea\u884c\u8f66sadnessxzv\u5373\u4f7f\u5bf9\u65b9\u5927\u5e45\u5ea6cnucvnc\u843d\u5b9e\u515a\u98ce\u79efcnr9891237819  dh fj\u70b9\u51fb\u4ed8\u6b3e\u53d1jdkdfj 028948905&*^&%&$#%$#^&\u4e86\u5c3d\u5feb\u5206iojlkx\u9020\u6210e1237194721937219u12fjsdakfhsdajfh\u53d1\u662f\u54261972\u6b7b\u8bbe\u7684JKKYdfjIHKJHTUSK\u7597\u65b9\u4f60v.z,xnvdh\u6492\u5a07\u5730,m\uff1b\u54e6\u966a\u3010 \u54e6\u53d1\u62cd\u6444)++JLsfjdsnc\u6325\u6d12\u5730\u5730\u4efdF:{QOfsdjfh892y1 \u54e6\u5f00\u53d1\u7684\u98df\u796d\u7940\u554a\u7535\u8bdd{W:<GDJSLUD(S&*($UGJDFUD(\u989d\u8fdb\u6765\u770bvdvlm\uff0c\u5728\u65b0\u519c\u6751FJKLY*(YIUH&*%&^R%^23\u54271 \u53ca\u56de\u5bb6nvmz.xv\u5417/\uff0c\u81ea\u884c#!$^%&*&(*)_)_\u65b9\u53ea\u80fd\u5730\u65b9213 li\u8f66$@#@!\u5a18";

    /**
     * <p> 产生密钥 </p>
     */
    public static String createSeed() {
        //随机生成密钥
        randomSeed();
        //当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // The pattern has two spaces and stops at minutes, so every token made within the same
        // minute carries the same timestamp text.
        Calendar calendar = Calendar.getInstance();
        String time = format.format(calendar.getTime());
        //数据格式
        String inputStr = "type=1|value=" + new String(seed) + "|timestamp=" + time;
        // Stays empty if any step below throws, because the catch swallows the exception; callers
        // must treat an empty string as failure.
        String result = "";
        byte[] data = null;
        try {
            data = inputStr.getBytes();
            //rsa加密
            data = rsaEncrypt(data);
            //base64加密
            result = Utils.base64Encode(data);
        } catch (Exception e) {
            //加密失败时返回空串
        }
        return result;
    }

    /**
     * 分段加密
     * @param cipher
     * @param data 待加解密数据
     */
    public static byte[] encrypt(Cipher cipher, byte[] data) {
        byte[] resultBytes = null;
        try {
            // blocksSize is the input length divided by blockSize, rounded up: with 200 bytes and
            // a block size of 117, leavedSize is 83 and blocksSize is 2. outputSize, which the
            // cipher reports for the whole input, is the stride for each block's ciphertext.
            int blockSize = cipher.getBlockSize();// 获得加密块大小
            int outputSize = cipher.getOutputSize(data.length);// 获得加密块加密后块大小
            int leavedSize = data.length % blockSize;
            int blocksSize = leavedSize != 0 ? data.length / blockSize + 1
                    : data.length / blockSize;
            resultBytes = new byte[outputSize * blocksSize];
            try {
                // Each pass runs its own doFinal on one slice: in the example, i=0 encrypts bytes
                // 0–116 and writes them at offset 0, and i=1 encrypts the last 83 bytes and writes
                // them at outputSize.
                for (int i = 0; data.length - i * blockSize > 0; i++) {
                    if (data.length - i * blockSize > blockSize) {
                        cipher.doFinal(data, i * blockSize, blockSize,
                                resultBytes, i * outputSize);
                    } else {
                        cipher.doFinal(data, i * blockSize, data.length - i
                                * blockSize, resultBytes, i * outputSize);
                    }
                }
            } catch (Exception e) {
                // Only the message survives here and in the outer catch; rethrow then raises a
                // checked Exception that encrypt does not declare.
                throw new Exception(e.getMessage());
            }
        } catch (Exception e) {
            throw rethrow(new Exception(e.getMessage()));
        }
        return resultBytes;
    }

    /**
     * 获取私钥
     */
    public static PrivateKey getPrivateKey(String modulus, String privateExponent)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Both strings must be decimal integers, or new BigInteger throws NumberFormatException.
        BigInteger modulusBIG = new BigInteger(modulus);
        BigInteger privateExponentBIG = new BigInteger(privateExponent);

        RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulusBIG,
                privateExponentBIG);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(privateKeySpec);
    }

    /**
     * 获得公钥
     */
    public static PublicKey getPublicKey(String modulus, String publicExponent)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger modulusBIG = new BigInteger(modulus);
        BigInteger publicExponentBIG = new BigInteger(publicExponent);

        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulusBIG,
                publicExponentBIG);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(publicKeySpec);
    }

    /**
     * The key is built only while seedKey is null; later calls return the same array, so xorDecode
     * keeps using the seed that createSeed sent.
     */
    public static byte[] getRsaKey() {
        //1.自动生成密钥
        randomSeed();
        if (seedKey == null) {
            byte[] keyData = str.getBytes();
            seedKey = new byte[1024];
            for (int i = 0; i < 1024; i++) {
                // The 10-byte seed repeats along the salt; for example, i=25 uses seed[5].
                byte hash = (byte) (keyData[i] ^ seed[i % seed.length]);
                seedKey[i] = hash;
            }
        }
        return seedKey;
    }

    /**
     * <p> 产生随机密钥 </p>
     */
    public static void randomSeed() {
        // Runs only once, so createSeed and getRsaKey always build from the same digits.
        if (seed == null) {
            StringBuffer randomBuff = new StringBuffer();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 10; i++) {
                // Each nextInt(9) value is one digit, so seed is always 10 ASCII bytes.
                randomBuff.append(random.nextInt(9));
            }
            seed = randomBuff.toString().getBytes();
        }
    }

    //RSA解密
    public static byte[] rsaDecrypt(byte[] content)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is made on every call and is kept apart from the cached encryption cipher.
        Cipher cipher = Cipher.getInstance("RSA");
        PrivateKey _privateKey = getPrivateKey(RSAUtil.modulus, RSAUtil.publicExponent);
        cipher.init(Cipher.DECRYPT_MODE, _privateKey);
        return cipher.doFinal(content);
    }

    /**
     * <p> 加密处理 </p>
     */
    public static byte[] rsaEncrypt(byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        if (cipher == null) {
            cipher = Cipher.getInstance("RSA");
            publicKey = getPublicKey(RSAUtil.modulus, RSAUtil.publicExponent);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        }
        return encrypt(cipher, data);
    }

    //异或运算加密
    public static byte[] xorDecode(byte data[], int length) {
        // data must hold at least length bytes. XOR with the same key twice returns the input, so
        // this method both encodes and decodes.
        byte[] decodeData = new byte[length];
        for (int i = 0; i < length; i++) {
            // getRsaKey builds the key only once; the index wraps every 1024 bytes, so byte 1030
            // uses key byte 6.
            byte hash = (byte) (data[i] ^ getRsaKey()[i % 1024]);
            decodeData[i] = hash;
        }
        return decodeData;
    }

    //不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
