package com.vivo.identifier;

public final class BuildConfig {}
