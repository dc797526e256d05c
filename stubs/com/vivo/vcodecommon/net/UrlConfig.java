// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. A subclass names the host and path of one server interface.
package com.vivo.vcodecommon.net;

public abstract class UrlConfig {
    public enum HttpMethod {
        GET, POST
    }

    private boolean https = true;
    private HttpMethod method = HttpMethod.GET;

    public abstract String getHost();

    public abstract String getPath();

    public void useHttps(boolean https) {
        this.https = https;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /** scheme://host/path */
    public String getUrl() {
        return (https ? "https://" : "http://") + getHost() + getPath();
    }
}
