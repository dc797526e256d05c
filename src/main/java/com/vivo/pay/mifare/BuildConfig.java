package com.vivo.pay.mifare;

public final class BuildConfig {
}
