// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.model;

/** What a player is asked to play and how: the source address and the engine's options. */
public class PlayerParams {
    /**
     * In this stub the player reads only playUrl, through getProxyUrl. The other options are
     * stored and returned but change nothing, unlike the real SDK, whose player is configured by
     * them.
     */
    private String playUrl;
    private String appId;
    private int readTimeoutMillis;
    private int connectTimeoutMillis;
    private boolean useProxyCache;
    private boolean openTrafficStat;
    private boolean cacheMedia;
    private boolean disableProxy;
    private boolean startProxyCache;
    private boolean useProxyDataSource;
    private boolean useCustomLoadControl;
    private boolean useCustomTrackSelector;
    private boolean firstChunkLow;
    private int initFormat;
    private int minDuration;
    private boolean runInWorkThread;
    private boolean useFfmpegSoftDecoder;
    private boolean checkSurfaceTexture;
    private int clearSurfaceSwitch;

    public PlayerParams() {
    }

    public PlayerParams(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public void setReadTimeoutMillis(int readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public void setConnectTimeoutMillis(int connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
    }

    public boolean isUseProxyCache() {
        return useProxyCache;
    }

    public void setUseProxyCache(boolean useProxyCache) {
        this.useProxyCache = useProxyCache;
    }

    public boolean isOpenTrafficStat() {
        return openTrafficStat;
    }

    public void setOpenTrafficStat(boolean openTrafficStat) {
        this.openTrafficStat = openTrafficStat;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public void setCacheMedia(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public void setDisableProxy(boolean disableProxy) {
        this.disableProxy = disableProxy;
    }

    public boolean isStartProxyCache() {
        return startProxyCache;
    }

    public void setStartProxyCache(boolean startProxyCache) {
        this.startProxyCache = startProxyCache;
    }

    public boolean isUseProxyDataSource() {
        return useProxyDataSource;
    }

    public void setUseProxyDataSource(boolean useProxyDataSource) {
        this.useProxyDataSource = useProxyDataSource;
    }

    public boolean isUseCustomLoadControl() {
        return useCustomLoadControl;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.useCustomLoadControl = useCustomLoadControl;
    }

    public boolean isUseCustomTrackSelector() {
        return useCustomTrackSelector;
    }

    public void setUseCustomTrackSelector(boolean useCustomTrackSelector) {
        this.useCustomTrackSelector = useCustomTrackSelector;
    }

    public boolean isFirstChunkLow() {
        return firstChunkLow;
    }

    public void setFirstChunkLow(boolean firstChunkLow) {
        this.firstChunkLow = firstChunkLow;
    }

    public int getInitFormat() {
        return initFormat;
    }

    public void setInitFormat(int initFormat) {
        this.initFormat = initFormat;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public boolean isRunInWorkThread() {
        return runInWorkThread;
    }

    public void setRunInWorkThread(boolean runInWorkThread) {
        this.runInWorkThread = runInWorkThread;
    }

    public boolean isUseFfmpegSoftDecoder() {
        return useFfmpegSoftDecoder;
    }

    public void setUseFfmpegSoftDecoder(boolean useFfmpegSoftDecoder) {
        this.useFfmpegSoftDecoder = useFfmpegSoftDecoder;
    }

    public boolean isCheckSurfaceTexture() {
        return checkSurfaceTexture;
    }

    public void setCheckSurfaceTexture(boolean checkSurfaceTexture) {
        this.checkSurfaceTexture = checkSurfaceTexture;
    }

    public int getClearSurfaceSwitch() {
        return clearSurfaceSwitch;
    }

    public void setClearSurfaceSwitch(int clearSurfaceSwitch) {
        this.clearSurfaceSwitch = clearSurfaceSwitch;
    }
}
