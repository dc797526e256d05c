package com.vivo.bio.auth;

public final class BuildConfig {
}
