/*
 * Plays a streamed video through the player SDK's ProxyPlayer with the EXO_PLAYER type, routed
 * through the proxy cache, and exposes it through IVideoPlayer. play creates the player, attaches
 * the listener and opens the stream. The other methods act on that player and do nothing or return
 * defaults (0, IDLE, null) before play is called. release detaches the listener given to the most
 * recent play and then releases that player.
 */
package com.vivo.health.course.logic

import android.content.Context
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.model.PlayerParams
import com.vivo.playersdk.player.ProxyPlayer
import com.vivo.playersdk.player.UnitedPlayer
import com.vivo.playersdk.player.base.IPlayerListener

/**
 * 流媒体的播放
 */
class StreamVideoPlayerProxy (private val context: Context): IVideoPlayer{
    private var player: ProxyPlayer? = null
    private var playerListener: IPlayerListener? = null

    override fun play(videoPath: String?, playerListener: IPlayerListener) {
        // Each call builds a fresh player and replaces the stored one, so pause, seek and release
        // act only on the latest.
        val player = ProxyPlayer(context,Constants.PlayerType.EXO_PLAYER)
        this.playerListener = playerListener
        player.addPlayListener(playerListener)
        player.setScreenOnWhilePlaying(true)
        this.player = player
        //设置播放资源地址
        val model = PlayerParams(videoPath)
        // Read and connect timeouts are 10,000 ms each.
        model.readTimeoutMillis = 10000
        model.connectTimeoutMillis = 10000
        model.setAppId(context.packageName)
        model.isUseProxyCache = true
        // 运营商流量统计参数开启设置
        model.isOpenTrafficStat = true
        model.isCacheMedia = true
        model.setDisableProxy(true)
        model.setStartProxyCache(true)
        model.isUseProxyDataSource = true

        player.openPlay(model)
    }

    override fun pause() {
        player?.pause()
    }

    override fun resume() {
        // Resuming sets playWhenReady instead of calling a start method, so playback continues
        // once the player is ready.
        player?.playWhenReady = true
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    override fun setSpeed(rate: Float) {
        player?.speed = rate
    }

    override fun release() {
        player?.removePlayListener(playerListener)
        player?.release()
    }

    override fun getCurrentPosition(): Long {
        // Before play, there is no player and the position reads as 0.
        return player?.currentPosition ?: 0L
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    override fun getPlayState(): Constants.PlayerState {
        return player?.currentPlayState ?: Constants.PlayerState.IDLE
    }

    override fun getPlayer(): UnitedPlayer? {
        return player
    }
}
