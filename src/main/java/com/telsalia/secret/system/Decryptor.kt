/*
 * Opens the Android keystore when an instance is built: the constructor's init block calls
 * initKeyStore, so keyStore is set and loaded once construction returns, and any failure escapes
 * as one of the declared exceptions.
 */
package com.telsalia.secret.system

import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class Decryptor @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
) constructor() {
    var keyStore: KeyStore? = null

    init {
        initKeyStore()
    }

    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class
    )
    fun initKeyStore() {
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        // A keystore must be loaded before it can be queried; this provider reads no stream, so
        // null is passed.
        keyStore?.load(null)
    }

    companion object
}
