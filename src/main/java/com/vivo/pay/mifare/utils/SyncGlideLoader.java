/*
 * Loads a configured image into an ImageView through Glide and shows a waiting dialog only the
 * first time a given file version is loaded. The file URL and MD5 come from the first NFC config
 * record for the file key. The MD5 last loaded successfully is stored in shared preferences under
 * "glide_loaded_" plus the key, and a match skips the dialog. The optional listener hears
 * onLoadFinished once per call on every path: missing config, load failure or success.
 */
package com.vivo.pay.mifare.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.dialog.CommonWaitingDialog;

import java.util.List;

public class SyncGlideLoader {
    private Context context;
    private VivoSharedPreferencesHelper sharedPreferences;
    private CommonWaitingDialog waitingDialog;

    public SyncGlideLoader(Context context) {
        this.context = context;
        sharedPreferences = VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance());
    }

    public void loadImage(final ImageView imageView, final String fileKey, int errorResId, final LoaderListener listener) {
        List<BaseConfigFile> list = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey(fileKey);

        BaseConfigFile baseConfigFile = null;
        // Only the first record for the key is used.
        if(list != null && list.size() > 0){
            baseConfigFile = list.get(0);
        }
        // Without a config file the fallback resource is set directly and the listener is called
        // synchronously, with no dialog and no Glide request.
        if (baseConfigFile == null || baseConfigFile.file == null) {
            Logger.d("SyncGlideLoader", fileKey + ": can not get image url, baseConfigFile is "
                    + (baseConfigFile == null ? "null" : "not null")
                    + ", baseConfigFileList is "
                    + (list == null ? "null" : "not null")
                    + ", use default image"
            );
            imageView.setImageResource(errorResId);
            if (listener != null) {
                listener.onLoadFinished();
            }
            return;
        }

        Logger.d("SyncGlideLoader", fileKey + ": load by glide");

        final String fileMd5 = baseConfigFile.fileMd5;
        String currentFileMd5 = (String) sharedPreferences.get("glide_loaded_" + fileKey, "");
        // The default "" matches no non-empty MD5, so a key never loaded counts as new; a null
        // fileMd5 also never matches, so the dialog shows on every call.
        final boolean loadedBefore = currentFileMd5.equals(fileMd5); //was loaded in last time

        if (!loadedBefore) {
            Logger.d("SyncGlideLoader", fileKey + " first loading");
            showWaitingDialog(); // should show waiting dialog only loaded first time
        }

        Glide.with(context)
                .load(baseConfigFile.file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorResId)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.d("SyncGlideLoader", fileKey + ": load failed");
                        // No MD5 is stored on failure, so the next call treats the file as new and
                        // shows the dialog again.
                        if (!loadedBefore) {
                            hideWaitingDialog();
                        }
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                        // Returning false lets Glide go on to set the error drawable or the loaded
                        // image on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!loadedBefore) {
                            Logger.d("SyncGlideLoader", fileKey + " first loading success");
                            // The MD5 is written only on success, before the dialog closes.
                            sharedPreferences.put("glide_loaded_" + fileKey, fileMd5);
                            hideWaitingDialog();
                        }
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    public void dismissLoading() {
        hideWaitingDialog();
    }

    private void showWaitingDialog() {
        // The dialog is created once and reused; a later call hides it first, then shows it again.
        if (waitingDialog == null) {
            waitingDialog = CommonWaitingDialog.create(context);
            waitingDialog.getTitleView().setText(context.getString(R.string.loading));
        } else {
            hideWaitingDialog();
        }
        waitingDialog.show();
    }

    private void hideWaitingDialog() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }

    public interface LoaderListener {
        void onLoadFinished();
    }
}
