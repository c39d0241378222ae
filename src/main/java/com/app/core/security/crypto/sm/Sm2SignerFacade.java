/*
 * Signs with a new Sm2Signer from create() on every call.
 */
package com.app.core.security.crypto.sm;

public class Sm2SignerFacade {
    public byte[] sign(byte[] message, byte[] publicKey, byte[] privateKey) {
        return Sm2Signer.create().sign(message, publicKey, privateKey);
    }
}
