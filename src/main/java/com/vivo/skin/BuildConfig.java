package com.vivo.skin;

public final class BuildConfig {}
