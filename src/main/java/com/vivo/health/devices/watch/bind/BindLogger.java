/*
 * Static logging helpers that write each message to Logcat under the tag WatchBindManager and also
 * forward it to ChannelDebugControl channel 102, the channel BindDebugActivity listens on.
 */
package com.vivo.health.devices.watch.bind;

import android.util.Log;

import com.vivo.health.lib.debug.ChannelDebugControl;

public class BindLogger {
	public static void v(String msg){
		Log.v("WatchBindManager",msg);
		sendToChannel(msg);
	}


	public static void d(String msg){
		Log.d("WatchBindManager",msg);
		sendToChannel(msg);
	}


	public static void i(String msg){
		Log.i("WatchBindManager",msg);
		sendToChannel(msg);
	}

	public static void w(String msg){
		Log.w("WatchBindManager",msg);
		sendToChannel(msg);
	}

	public static void e(String msg){
		Log.e("WatchBindManager",msg);
		sendToChannel(msg);
	}
	/**
	 * The stack trace goes only to Logcat; the debug channel receives the bare message.
	 */
	public static void e(String msg, Throwable throwable){
		Log.e("WatchBindManager",msg+"\n"+ android.util.Log.getStackTraceString(throwable));
		sendToChannel(msg);
	}

	private static void sendToChannel(String msg){
		ChannelDebugControl.getInstance().sendDebugMsg(102,
				msg);
	}

}
