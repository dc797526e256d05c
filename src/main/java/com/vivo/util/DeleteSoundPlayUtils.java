/*
 * Plays the delete sound on a worker thread from ThreadUtils, loading the raw resource through an
 * android.resource URI built from the package name and the resource id. The player is released
 * when playback completes or when an exception occurs after it has been created.
 */
package com.vivo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.ThreadUtils;

public class DeleteSoundPlayUtils {

    public static void playDeleteSound() {
        ThreadUtils.execute(() -> {
            MediaPlayer mp = null;
            try {
                Context context = NfcCommContextUtils.getAppContext();
                if (context == null) {
                    Logger.e("DeleteSoundPlayUtils", "playDeleteSound error: context is null");
                    return;
                }
                Uri soundUri = new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(context.getPackageName())
                        .path(String.valueOf(R.raw.common_global_delete))
                        .build();
                mp = MediaPlayer.create(context, soundUri);

                if (mp != null) {
                    // The player is released only when playback finishes, so it stays alive for
                    // the whole sound.
                    mp.setOnCompletionListener(completedMediaPlayer -> completedMediaPlayer.release());
                    mp.start();
                } else {
                    Logger.e("DeleteSoundPlayUtils", "MediaPlayer creation failed");
                }
            } catch (Exception e) {
                Logger.e("DeleteSoundPlayUtils", "playDeleteSound Exception: " + e);
                // If an exception follows creation, the player is released here, since the
                // completion listener may never fire.
                if (mp != null) {
                    mp.release();
                }
            }
        });
    }
}
