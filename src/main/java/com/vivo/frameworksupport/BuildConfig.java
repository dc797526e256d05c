package com.vivo.frameworksupport;

public final class BuildConfig {
}
