package com.vivo.wallet.pay;

public final class BuildConfig {
}
