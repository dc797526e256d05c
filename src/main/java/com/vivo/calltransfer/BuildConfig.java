package com.vivo.calltransfer;

public final class BuildConfig {

}
