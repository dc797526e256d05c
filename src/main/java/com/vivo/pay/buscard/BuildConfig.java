package com.vivo.pay.buscard;

public final class BuildConfig {
}
