// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. Holds the generator an app registers for immediate data.
package com.vivo.vdfs.sdk;

public class ImmDataManager {
    private static final ImmDataManager INSTANCE = new ImmDataManager();

    private volatile IImmDataGenerator generator;

    public static ImmDataManager getInstance() {
        return INSTANCE;
    }

    public void setImmDataGenerator(IImmDataGenerator generator) {
        this.generator = generator;
    }
}
