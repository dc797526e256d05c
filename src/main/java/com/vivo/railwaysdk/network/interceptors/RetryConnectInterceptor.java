package com.vivo.railwaysdk.network.interceptors;

import com.vivo.railwaysdk.common.LogTool;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryConnectInterceptor implements Interceptor {

    private static final int MAX_RETRY_NO = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A successful first attempt returns at once and never enters the retry loop.
        Response response = proceed(chain, request);
        if (response.isSuccessful()) {
            return response;
        }

        // Tracing retryNo from 1 to 4 gives four more attempts after the first, so at most five
        // calls in total.
        int retryNo = 0;
        while (true) {
            if (retryNo != 0) {
                LogTool.w("RetryConnectInterceptor", "do retry count:" + retryNo);
            }
            retryNo++;

            try {
                // Closes the previous unsuccessful response before proceeding again on the same
                // chain.
                close(response);
                response = proceed(chain, request);
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (IOException e) {

                // Exceptions that cannot be retried propagate at once. Retryable ones still use up
                // one attempt.
                if (shouldRetry(e) == false) {
                    throw e;
                }
            }

            if (retryNo <= MAX_RETRY_NO) {
                continue;
            } else {
                break;
            }
        }
        return response;
    }

    public final Response proceed(Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }

    public static void close(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    /**
     * Protocol errors, interruptions other than socket timeouts, certificate-caused handshake
     * failures and unverified peers are final. Any other IOException is retried.
     */
    public final boolean shouldRetry(IOException e) {

        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException;
        }

        if (e instanceof SSLHandshakeException) {

            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }

        return true;
    }
}
