package com.vivo.frameworksupport;

public final class R {
    private R() {
    }
}
