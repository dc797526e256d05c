package com.evlanex.sporthealth;

public final class BuildConfig {

}
