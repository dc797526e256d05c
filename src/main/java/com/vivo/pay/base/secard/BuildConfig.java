package com.vivo.pay.base.secard;

public final class BuildConfig {
}
