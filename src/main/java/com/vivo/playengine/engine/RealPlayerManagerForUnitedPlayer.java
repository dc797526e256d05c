/*
 * Hands out video engine wrappers backed by a pool of two UnitedDataPlayer instances, which are
 * built on first use and then reused in turn. createPlayerEngine picks the next pooled player that
 * is not the one currently playing, tells that player's previous wrapper it is busy, and wraps it
 * in a synchronous or asynchronous engine as the play context selects. pause, resume and destroy
 * pass the activity lifecycle on to each pooled player and its wrapper, and run the player calls
 * on the context's async handler.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

public class RealPlayerManagerForUnitedPlayer extends RealPlayerManagerForPlayType {

  private static final String TAG = "RealPlayerManagerForUnitedPlayer";

  /**
   * Pool slots stay null until first requested; mIndex is the next slot to hand out and wraps
   * modulo the pool size.
   */
  private UnitedPlayer[] mPlayers;
  private int mIndex = 0;

  public RealPlayerManagerForUnitedPlayer(RealPlayerFactory factory, PlayContext playContext) {
    super(playContext);
  }

  @Override
  public IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType iPlayerType) {
    return createUnitedPlayer(this);
  }

  /**
   * 获取一个播放器引擎
   */
  private RealPlayer createUnitedPlayer(RealPlayerFactory.RealPlayerManager manager) {

    PlayContext ctx = manager.getPlayContext();

    UnitedPlayer player;
    if (mPlayers == null) {
      mPlayers = new UnitedPlayer[2];
    }
    // 轮流获取, 确保player也可以被复用
    do {
      // 避免下次获取时重复创建同一个Player
      player = mPlayers[mIndex];
      // A slot is built only while empty, so later requests reuse the same player object.
      if(player == null) {
        //创建能力参数
        long s = System.currentTimeMillis();
        try {
          PlayerParams params = new PlayerParams();
          params.setUseCustomLoadControl(true);
          params.setUseCustomTrackSelector(true);
          params.setFirstChunkLow(true);
          params.setInitFormat(0);
          params.setMinDuration(4000);
          params.setRunInWorkThread(manager.getPlayContext().isSurfaceRunInWorkthread());
          params.setUseFfmpegSoftDecoder(manager.getPlayContext().isFFmpegSoftDecode());
          params.setCheckSurfaceTexture(true);
          params.setDisableProxy(true);
          params.setClearSurfaceSwitch(1);

          // If construction throws, the error is passed to the caller and nothing is stored. This
          // slot is then built again the next time it comes up.
          player = new UnitedDataPlayer(PlayContext.getAppCtx(), Constants.PlayerType.EXO_PLAYER, params, getPlayContext().getAsyncHandler());

          if (ctx != null) {
            player.setSkipNonReferenceFrame(ctx.isEnableQuickSeek());
          }
        } catch (Exception e) {
          BBKLog.printStackTrace(e);
          throw new IllegalStateException("build player failed", e);
        }

        long e = System.currentTimeMillis();
        mPlayers[mIndex] = player;
        BBKLog.i(TAG, "build player cost time: " + (e - s) + " ms");
      }

      // The loop retries while the chosen player is the one VivoVideoEngineShareData reports as
      // current. If slot 0 holds the current player, the index moves to 1, slot 1 is taken and the
      // index wraps to 0, so the caller gets the other player.
      ++mIndex;
      mIndex = mIndex % mPlayers.length;

    } while (mPlayers.length > 1 && player == VivoVideoEngineShareData.getCurrentPlayer());


    // The chosen player may still back an earlier wrapper; unless that wrapper is released, it is
    // told through onPlayerBusy before a new wrapper takes over the player.
    if (player instanceof UnitedDataPlayer) {
      IRealPlayer realPlayer = ((UnitedDataPlayer) player).getRealPlayer();
      if(realPlayer != null && !realPlayer.isRelease()) {
        realPlayer.onPlayerBusy();
      }
    }

    RealPlayer realPlayer;
    //create player wrapper
    if (!ctx.isUsePlayerAsyncApi()) {
      // isUsePlayerAsyncApi picks VivoVideoEngineAsync instead; either way the new wrapper shares
      // the pooled player.
      realPlayer = new VivoVideoEngine(player, ctx, true);
    } else {
      realPlayer = new VivoVideoEngineAsync(player, ctx, true);
    }

    return realPlayer;
  }

  /**
   * Returns the wrapper bound to a pooled player, or null for other player types or when none is
   * bound.
   */
  private IRealPlayer getVideoEngineByPlayer(UnitedPlayer player) {
    if (player instanceof UnitedDataPlayer) {
      IRealPlayer wrapper = ((UnitedDataPlayer) player).getRealPlayer();
      if (wrapper != null) {
        return wrapper;
      }
    }
    return null;
  }

  @Override
  public void destroy() {
    super.destroy();

    BBKLog.d(TAG, "destroy");

    // Each wrapper is notified before its player is released, and the release runs on the async
    // handler rather than the calling thread.
    if (!Utils.isEmpty(mPlayers)) {
      for (UnitedPlayer player : mPlayers) {
        if (player == null) {
          continue;
        }
        IRealPlayer wrapper = getVideoEngineByPlayer(player);
        if(wrapper != null) {
          wrapper.onActivityDestory();
        }

        WorkerThreadHandler.runOnThread(player::release, ctx.getAsyncHandler());
      }
    }

    // Clearing the pool and the index makes the next createPlayerEngine build fresh players.
    mPlayers = null;
    mIndex = 0;
  }

  /**
   * Finds the pooled player whose wrapper was prepared asynchronously for videoId. Returns null
   * for an empty id, before any player exists, or when nothing matches; i counts slots from 1 for
   * the log.
   */
  public RealPlayer getPrepareAsyncRealPlayer(String videoId){
    if(TextUtils.isEmpty(videoId)) {
      return null;
    }

    if(mPlayers == null){
      return null;
    }
    int i = 0;
    for (UnitedPlayer player : mPlayers) {
      i += 1;
      if (!(player instanceof UnitedDataPlayer)) {
        continue;
      }
      IRealPlayer realPlayer = ((UnitedDataPlayer) player).getRealPlayer();
      if(realPlayer instanceof RealPlayer) {
        BBKLog.d(TAG, "bind sdk"+ i + ":" + realPlayer);
      } else {
        continue;
      }

      if(realPlayer.getPrepareAsyncContentId().equals(videoId)) {
        return (RealPlayer) realPlayer;
      }

    }

    return null;
  }

  @Override
  public void pause() {
    super.pause();

    if (Utils.isEmpty(mPlayers)) {
      return;
    }

    for (UnitedPlayer player : mPlayers) {
      if (player != null) {
        // A player whose implementation is not yet available is skipped entirely, including its
        // wrapper's onActivityPause.
        if(player.getPlayerImpl() == null) {
          continue;
        }
        // The flag is set on the async handler, while the wrapper is notified right away on the
        // calling thread.
        WorkerThreadHandler.runOnThread(() -> {
          player.getPlayerImpl().setStopWorkWhenPause(true);
        }, ctx.getAsyncHandler());

        IRealPlayer wrapper = getVideoEngineByPlayer(player);
        if(wrapper != null) {
          wrapper.onActivityPause();
        }
      }
    }
  }

  @Override
  public void resume() {
    super.resume();

    BBKLog.d(TAG, "resume");

    if (Utils.isEmpty(mPlayers)) {
      return;
    }

    for (UnitedPlayer player : mPlayers) {
      if (player != null) {
        if(player.getPlayerImpl() == null) {
          continue;
        }
        // Mirrors pause: clears setStopWorkWhenPause on the async handler, then tells each wrapper
        // the activity resumed.
        WorkerThreadHandler.runOnThread(() -> player.getPlayerImpl().setStopWorkWhenPause(false), ctx.getAsyncHandler());
        IRealPlayer wrapper = getVideoEngineByPlayer(player);
        if(wrapper != null) {
          wrapper.onActivityResume();
        }
      }
    }

  }

}
