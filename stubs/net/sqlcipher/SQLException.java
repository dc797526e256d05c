// Stand-in for SQLCipher (net.sqlcipher), whose native library is built for Android only: the
// members greenDAO's encrypted helper and this project call, handing on to Android's own SQLite.
// The password is taken and not applied: the database is stored unencrypted.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
