/*
 * Declares an Encryptor class whose only member is an empty companion object.
 */
package com.telsalia.secret.system

class Encryptor {
    companion object
}
