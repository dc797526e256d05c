/*
 * Wraps another LiveDataProducer. Schema, version and view meta all come from the wrapped
 * producer. produce first takes the layout path from the view meta and asks LiveDataMananger to
 * copy its assets, then builds the data through createLiveData and sets the path on it. A
 * NuwaJsonContent payload with no layout path is rejected with a RuntimeException.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;
import com.vivo.vipc.livedata.NuwaViewMeta;
import com.vivo.vipc.producer.api.NuwaJsonContent;

/**
 * 封装类，主要用于封装LiveDataProducer，实现设置layoutPath
 */
public class NuwaCardProducerWrapper extends LiveDataProducer {

	 protected LiveDataProducer producer;
	 /**
	  * Package-private, so only classes in this package can wrap a producer.
	  */
	 NuwaCardProducerWrapper(LiveDataProducer wrapper) {
		 producer = wrapper;
	 }
	@Override
	public String getSchema() {
		return producer.getSchema();
	}

	private String getLayoutPath(NuwaViewMeta data) {
		String result = null;
		if (data != null) {
			result = data.getNuwaLayoutPath();
		}
		return result;
	}

	// before call this method, layoutPath have copied to nuwa dir.
	protected SimpleLiveData createLiveData(Context context, int cmd, ContentValues params) {
		// The wrapped producer must return a SimpleLiveData or null, otherwise the cast throws.
		return (SimpleLiveData)producer.produce(context, cmd, params);
	}

	@Override
	public LiveData produce(Context context, int cmd, ContentValues params) {
		NuwaViewMeta viewMeta = getNuwaViewMeta(context, cmd);
		String layoutPath = getLayoutPath(viewMeta);
		if (!TextUtils.isEmpty(layoutPath)) {
			LiveDataMananger.getInstance().copyNuwaAssets(context, layoutPath, false);
		}
		SimpleLiveData st = createLiveData(context, cmd, params);
		if (st != null) {
			// With an empty layout path, whatever nuwaLayoutPath the producer set itself is kept.
			if (!TextUtils.isEmpty(layoutPath)) {
				st.nuwaLayoutPath = layoutPath;
			}
			// The check looks only at the view meta's layout path, so a path the producer set
			// directly on st does not get past it.
			if (st.data instanceof NuwaJsonContent && TextUtils.isEmpty(layoutPath)) {
				throw new RuntimeException("must set nuwaLayoutPath if LiveData is NuwaJsonContent, cmd = " + cmd);
			}
		}
		return st;
	}

	@Override
	public int getVersion() {
		return producer.getVersion();
	}

	@Override
	public NuwaViewMeta getNuwaViewMeta(Context context, int cmd) {
		// With no wrapped producer there is no view meta, and produce then skips the asset copy.
		if (producer == null) {
			return null;
		}
		return producer.getNuwaViewMeta(context,cmd);
	}
	
}
