package com.briratia.app.traffic_qrbus.sdk.crypto;

/**
 * The seeded "SHA1PRNG" that CryptoUtils derives its keys with.
 */
public class CryptoProvider extends com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.CryptoProvider {
}
