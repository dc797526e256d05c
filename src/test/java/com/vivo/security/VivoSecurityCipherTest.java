/*
 * Checks that the cipher classes answer bad input and an uninitialised SDK with distinct
 * JVQException error codes. Null or empty input gives 501, input over the size limit gives 507,
 * and a well-sized call that needs the native library gives 503. encodeUrl2 hands a URL back
 * unchanged.
 */
package com.vivo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The security SDK's checks around its native library; on this machine the library is absent, so
 * the SDK reports itself not initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoSecurityCipherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the error code of the JVQException the call throws. fail throws an AssertionError
     * that this catch does not take, so a call that returns normally fails the test; the return
     * after it only satisfies the compiler.
     */
    private static int code(JVQExceptionCall call) {
        try {
            call.run();
            fail("expected JVQException");
            return 0;
        } catch (JVQException e) {
            return e.getErrorCode();
        }
    }

    /**
     * Runnable cannot throw the checked JVQException, so the lambdas need this interface.
     */
    private interface JVQExceptionCall {
        void run() throws JVQException;
    }

    @Test
    public void encryptBinaryChecksInputSizeThenInitState() throws JVQException {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);

        assertEquals(501, code(() -> cipher.encryptBinary(null)));
        // 10 * 1024 * 1024 + 1 is 10,485,761 bytes, one past 10 MiB. It gets 507 rather than 503,
        // so the size check comes before the init check.
        assertEquals(507, code(() -> cipher.encryptBinary(new byte[10 * 1024 * 1024 + 1])));
        assertEquals(503, code(() -> cipher.encryptBinary(new byte[16])));
        assertEquals(false, SecurityInit.initialize(context));
    }

    @Test
    public void urlStaysPlainWhileTheSdkIsNotInitialised() throws JVQException {
        SecurityCipher cipher = new SecurityCipher(context);

        assertEquals("https://host.example/a?b=1", cipher.encodeUrl2("https://host.example/a?b=1"));
        assertEquals(501, code(() -> cipher.encodeUrl2("")));
        assertEquals(503, code(() -> cipher.decodeString("abc")));
    }
}
