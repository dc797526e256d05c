// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads a file of the app's assets, named by an asset:/// (or plain path) uri. */
public final class AssetDataSource implements DataSource {

    public static final class AssetDataSourceException extends IOException {
        public AssetDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private final AssetManager assetManager;
    private Uri uri;
    private InputStream inputStream;

    public AssetDataSource(Context context) {
        assetManager = context.getAssets();
    }

    @Override
    public long open(DataSpec dataSpec) throws AssetDataSourceException {
        try {
            uri = dataSpec.uri;
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("no path in " + uri);
            }
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
            int available = inputStream.available();
            return available > 0 ? available : -1;
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws AssetDataSourceException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        } finally {
            inputStream = null;
        }
    }
}
