/*
 * Holds a server reply's body text, which callers may read or replace after construction.
 */
package com.vivo.analytics.request;

/** Body text of a server answer. */
public final class HttpResponse {
    private String content;

    public HttpResponse(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
