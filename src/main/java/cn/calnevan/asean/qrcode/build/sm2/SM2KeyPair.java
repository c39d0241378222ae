/*
 * Generates an elliptic-curve key pair with the generator held by SM2.Instance() and keeps it as
 * raw bytes, hex text and Base64. generateKeyPair must run before the getters return anything but
 * null. The sign and verify overloads ignore the stored fields and take keys as arguments, either
 * raw or as Base64 text that they decode first. The static compressed and getEncoded methods pass
 * straight through to SM2PublicKey.
 */
package cn.calnevan.asean.qrcode.build.sm2;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Base64;

public class SM2KeyPair {
    /**
     * Each representation is its own field, and each setter changes only its own field, so after a
     * setter call the raw, hex and Base64 forms can disagree.
     */
    private byte[] privateKey;
    private byte[] publicKey;
    private String privateKeyHex;
    private String publicKeyHex;
    private byte[] privateKeyBase64;
    private byte[] publicKeyBase64;
    private String privateKeyBase64Str;
    private String publicKeyBase64Str;

    public SM2KeyPair() {
    }

    /**
     * 生成密钥对
     */
    public void generateKeyPair() {
        AsymmetricCipherKeyPair key = SM2.Instance().ecc_key_pair_generator.generateKeyPair();
        ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) key.getPrivate();
        ECPublicKeyParameters ecpub = (ECPublicKeyParameters) key.getPublic();
        // BigInteger.toByteArray gives the minimal two's-complement form, so the length depends on
        // the value, with an extra leading zero byte when the top bit is set.
        privateKey = ecpriv.getD().toByteArray();
        privateKeyHex = SM2.printHexString(privateKey);
        byte[] pub_x = ecpub.getQ().getX().getEncoded();
        SM2.printHexString(pub_x);
        byte[] pub_y = ecpub.getQ().getY().getEncoded();
        SM2.printHexString(pub_y);
        // The public key is the X bytes followed by the Y bytes with no prefix byte;
        // SM2PublicKey.compressed copies exactly the first 64 bytes of this layout.
        publicKey = SM2.byteMerger(pub_x, pub_y);
        publicKeyHex = SM2.printHexString(publicKey);
        publicKeyBase64 = Base64.encode(publicKey);
        privateKeyBase64 = Base64.encode(privateKey);
        // Base64 output is plain ASCII, so the default charset turns it back into the same text
        // whenever that charset is ASCII-compatible.
        privateKeyBase64Str = new String(privateKeyBase64);
        publicKeyBase64Str = new String(publicKeyBase64);
    }

    /**
     * Both keys are Base64 strings, such as the getPrivateKeyBase64Str output, and are decoded to
     * raw bytes before Sm2Sign produces the String result.
     */
    public String sign(byte[] message, String privateKey, String publicKey) {
        return SM2.Instance().Sm2Sign(message, Base64.decode(privateKey), Base64.decode(publicKey));
    }

    /**
     * Raw-byte form that returns the signature as bytes from signToByte.
     */
    public byte[] sign(byte[] message, byte[] privateKey, byte[] publicKey) {
        return SM2.Instance().signToByte(message, privateKey, publicKey);
    }

    /**
     * The signature and the public key arrive as Base64 text and are decoded before the byte-level
     * check.
     */
    public boolean verify(byte[] message,String sign, String publicKey) {
        return SM2.Instance().Verify(message, Base64.decode(sign), Base64.decode(publicKey));
    }

    public boolean verify(byte[] message,byte[] sign, byte[] publicKey) {
        return SM2.Instance().Verify(message, sign, publicKey);
    }

    /**
     * Turns a 64-byte X-then-Y public key into its compressed form, or returns null when
     * SM2PublicKey fails.
     */
    public static byte[] compressed(byte[] publicKey) {
        return SM2PublicKey.compressed(publicKey);
    }

    /**
     * Reverse of compressed: rebuilds the 64-byte X-then-Y key, or returns null on failure.
     */
    public static byte[] getEncoded(byte[] compressed) {
        return SM2PublicKey.getEncoded(compressed);
    }

    /**
     * Demonstration run that generates a fresh pair, signs and verifies one message through the
     * Base64 route and the raw-byte route, then checks a fixed message, signature and key given as
     * Base64 literals, printing each boolean.
     */
    public static void main(String[] args) {

        SM2KeyPair keyPairGenerator = new SM2KeyPair();
        keyPairGenerator.generateKeyPair();

        SM2 sm2 = SM2.Instance();
        String signByBase64 = sm2.Sm2Sign("hello world!qwqeqweqwewq".getBytes(), Base64.decode(keyPairGenerator.publicKeyBase64),
                Base64.decode(keyPairGenerator.privateKeyBase64));
        boolean b = sm2.Verify("hello world!qwqeqweqwewq".getBytes(), Base64.decode(signByBase64.getBytes()),
                Base64.decode(keyPairGenerator.publicKeyBase64));
        System.out.println("\u9a8c\u7b7ebase64\ufffd?" + b + "-");

        byte[] signByByte = sm2.signToByte("hello world!qwqeqweqwewq".getBytes(), keyPairGenerator.publicKey, keyPairGenerator.privateKey);
        boolean b2 = sm2.Verify("hello world!qwqeqweqwewq".getBytes(), signByByte, keyPairGenerator.publicKey);
        System.out.println("\u9a8c\u7b7ebyte\ufffd?" + b2 + "-");

        boolean b1 = sm2.Verify(Base64.decode("12222"),
                Base64.decode("tG+FYti7P03CMcUT1B+5wLRXS6CUFOoyK/BisO9P8f4E44AiI4SxyStWmzigsKDWbnk0UGDaQMPz2NbO+31mKw=="),
                Base64.decode("hP1tReUrP/2rvlKMqpJCnFAUwgFhkKmO9T5dxGDD7nsuY+9H3v0sSf5K7QnNbVEqw+0/ASllLDny9kPebU3liA=="));
        System.out.println("\u9a8c\u7b7estr\ufffd?" + b1 + "-");
    }

    public String getPrivateKeyHex() {
        return privateKeyHex;
    }

    public void setPrivateKeyHex(String privateKeyHex) {
        this.privateKeyHex = privateKeyHex;
    }

    public String getPublicKeyHex() {
        return publicKeyHex;
    }

    public void setPublicKeyHex(String publicKeyHex) {
        this.publicKeyHex = publicKeyHex;
    }

    /**
     * Getters hand back the stored arrays themselves, so changing a returned array changes this
     * object's key data.
     */
    public byte[] getPrivateKeyBase64() {
        return privateKeyBase64;
    }

    public void setPrivateKeyBase64(byte[] privateKeyBase64) {
        this.privateKeyBase64 = privateKeyBase64;
    }

    public byte[] getPublicKeyBase64() {
        return publicKeyBase64;
    }

    public void setPublicKeyBase64(byte[] publicKeyBase64) {
        this.publicKeyBase64 = publicKeyBase64;
    }


    public byte[] getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKeyBase64Str() {
        return privateKeyBase64Str;
    }

    public void setPrivateKeyBase64Str(String privateKeyBase64Str) {
        this.privateKeyBase64Str = privateKeyBase64Str;
    }

    public String getPublicKeyBase64Str() {
        return publicKeyBase64Str;
    }

    public void setPublicKeyBase64Str(String publicKeyBase64Str) {
        this.publicKeyBase64Str = publicKeyBase64Str;
    }
}
