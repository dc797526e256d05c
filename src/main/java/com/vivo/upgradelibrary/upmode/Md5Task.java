/*
 * Runs MD5 work off the main thread as an AsyncTask and hands the resulting string to an optional
 * listener. The mode chosen at construction picks the work: hash one file, hash through
 * ArithmeticUtils.getMd5Hash, or verify a downloaded package. Verification either checks a
 * complete APK against its MD5, or checks a patch file, rebuilds the APK with BspatchApk and
 * checks that result. A null result means failure or no mode, and a verified package yields its
 * APK path.
 */
package com.vivo.upgradelibrary.upmode;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.appstore.download.BspatchApk;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.ArithmeticUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;

import java.util.Arrays;

public class Md5Task extends AsyncTask<String, Void, String> {
	
	private static final String TAG = "Md5Task";

	private OnMd5TaskListener mOnMd5TaskListener = null;
	
	/**
	 * Static, so tasks running in parallel on the thread pool still take turns checking and
	 * patching files.
	 */
	private static Object sLockObj = new Object();
	
	public static enum Mode {
		//单纯的md5,获取apk的md5,参数为路径
		GET_MD5,
		//获取补丁包的md5Hash
		GET_MD5_HASH,
		//md5文件校验
		CHECK_MD5;
	}

	private Md5Task.Mode mMode = null;

	
	public Md5Task(Md5Task.Mode mode){
		mMode = mode;
	}

	public Md5Task(Md5Task.Mode mode,
			OnMd5TaskListener onMd5TaskListener) {
		mMode = mode;
		mOnMd5TaskListener = onMd5TaskListener;
	}

	/**
	 * This constructor leaves mMode null, so such a task always completes with a null result.
	 */
	public Md5Task(OnMd5TaskListener mOnMd5TaskListener) {
		this.mOnMd5TaskListener = mOnMd5TaskListener;
	}

	public void setOnMd5TaskListener(
			OnMd5TaskListener onMd5TaskListener) {
		mOnMd5TaskListener = onMd5TaskListener;
	}

	public AsyncTask<String, Void, String> executeParallel(
			String... apkFileName) {
		// Plain execute is used below ICE_CREAM_SANDWICH; otherwise THREAD_POOL_EXECUTOR lets this
		// task run alongside others instead of waiting in the serial queue.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return execute(apkFileName);
		} else {
			return executeOnExecutor(THREAD_POOL_EXECUTOR,
					apkFileName);

		}
	}

	public AsyncTask<String, Void, String> executeSerial(
			String... apkFileName) {
		return executeOnExecutor(SERIAL_EXECUTOR, apkFileName);
	}

	@Override
	protected void onPostExecute(String calculateResult) {
		LogPrinter.print(TAG, "Md5Task result is:", calculateResult, "mOnMd5TaskListener:"+mOnMd5TaskListener);
		// Runs on the main thread; the listener also receives null on failure, so it must check.
		if (mOnMd5TaskListener != null) {
			mOnMd5TaskListener.onMd5TaskCalculateOver(calculateResult);
		} else {
			return;
		}
	}

	@Override
	public String doInBackground(String... params) {
		if (mMode == null) {
			return null;
		}
		switch (mMode) {
		case CHECK_MD5:
			return checkMd5Helper(params);
		case GET_MD5:
			return ArithmeticUtils.getMd5(params[0]);
		case GET_MD5_HASH:
			return ArithmeticUtils.getMd5Hash(params);
		default:
			break;
		}

		return null;
	}
	
	/**
	 * 
	 * @Title: checkMd5Helper 
	 * @Description: 检测Md5是否正确，采用strongCheckMd5
	 * @return String 
	 * return null 检测失败，否则返回检测的文件的地址
	 */
	public String checkMd5Helper(String... params){
		return strongCheckMd5(params);
	}
	
	
	/**
	 * 
	 * @Title: strongCheckMd5
	 * @Description: 检测包是否正确的逻辑，params[2]为空时按全量包校验，否则按补丁包校验
	 * @return String 校验成功返回apk路径，否则返回null
	 */
	private String strongCheckMd5(String... params) {
		LogPrinter.print(TAG, "strongCheckMd5:", Arrays.toString(params));
		// Expected layout: params[0] is the .apk or .patch path, params[1] the MD5 of the complete
		// APK, params[2] the patch MD5 hash, and params[3] the first argument passed to
		// applyPatch. An empty params[2] selects the complete-file check. For example,
		// {"/d/u.patch", md5, "", x} fails there because the name does not end in .apk.
		if (params == null || params.length < 4) {
			return null;
		}
		if (TextUtils.isEmpty(params[2])) {
			return handleAllMode(params) ? getApkPath(params[0]) : null;// 全量包校验
		}
		return handlePatchMode(params) ? getApkPath(params[0]) : null;// 补丁包校验
	}

	/**
	 * 
	 * @Title: handleAllMode
	 * @Description: 全量包的检测逻辑,主要检测全量包跟MD5是否正确即可
	 * @param params
	 * @return boolean
	 */
	private boolean handleAllMode(String... params) {
		LogPrinter.print(TAG, "handleAllMode:", Arrays.toString(params));
		if (params == null || params.length < 2 || TextUtils.isEmpty(params[0])
				|| TextUtils.isEmpty(params[1])) {
			return false;
		}
		return checkCompleteFile(params[0], params[1]);
	}
	
	/**
	 * 
	 * @Title: checkCompleteFile 
	 * @Description: 检测完整包是否正确（APK文件）
	 */
	private boolean checkCompleteFile(String completeFileName, String md5){
		if (TextUtils.isEmpty(completeFileName) || TextUtils.isEmpty(md5)) {
			return false;
		}
		// Names not ending in .apk are rejected before hashing, which also keeps a .patch path
		// from passing as a complete package.
		if (!completeFileName.endsWith(".apk")) {
			return false;
		}
		return compareFileMd5(completeFileName, md5);
	}
	
	/**
	 * 
	 * @Title: handlePatchMode
	 * @Description: 补丁包检测逻辑:1.首先判断全量包是否存在,是否OK,OK的话,直接返回true.
	 *               2.第一步失败，判断补丁包是否存在.
	 *               3.补丁包存在,则判断MD5Hash是否正确
	 *               4.MD5Hash正确,则合成全量包,删除补丁包
	 *               5.返回合成后全量包的md5校验结果
	 *               6.Failed,则删除不正确的补丁包,返回false
	 * @param params
	 * @return boolean
	 */
	private boolean handlePatchMode(String... params) {
		LogPrinter.print(TAG, "handlePatchMode:", Arrays.toString(params));
		if (params == null || params.length < 4) {
			return false;
		}
		// Unlike the complete-file mode, every one of the four entries must be non-empty here.
		for (String temp : params) {
			if (TextUtils.isEmpty(temp)) {
				return false;
			}
		}
		
		String apkFileName = null;
		String apkPatchFileName = null;
		
		// String.replace swaps every occurrence, so "/d/u.apk" gives the patch name "/d/u.patch";
		// a path ending in neither suffix leaves both names null.
		if (params[0].endsWith(".apk")) {
			//用于下载xx.apk，保存xx.patch
			apkPatchFileName = params[0].replace(".apk", ".patch");
			apkFileName = params[0];
		} else if (params[0].endsWith(".patch")) {
			//用于下载过程中产生的xx.patch，保存xx.apk
			apkPatchFileName = params[0];
			apkFileName = params[0].replace(".patch", ".apk");
		}
		
		LogPrinter.print(TAG, "handlePatchMode", "apkFileName:", apkFileName, "patchFileName:", apkPatchFileName);
		
		//1.首先判断全量包是否存在,是否OK,OK的话,直接返回true
		synchronized (sLockObj) {
			//此处加锁,避免多个线程同时校验、合成同一文件
			if (FileHelperUtils.isFileExists(apkFileName) && checkCompleteFile(apkFileName, params[1])) {
				LogPrinter.print(TAG, "handlePatchMode", "all mode file is right, return");
				//全量包存在,且md5校验通过
				return true;
			}
			
			//2.第一步失败，判断补丁包是否存在
			if (!FileHelperUtils.isFileExists(apkPatchFileName)) {
				//补丁包不存在
				LogPrinter.print(TAG, "handlePatchMode", "patch file", apkPatchFileName, "not exists");
				return false;
			}
			
			//补丁包存在
			LogPrinter.print(TAG, "handlePatchMode", "patch file", apkPatchFileName, "exists");
			//3.补丁包存在,则判断MD5Hash是否正确
			if (compareFileMd5Hash(apkPatchFileName, params[2])) {
				//4.MD5Hash正确,则合成全量包
				LogPrinter.print(TAG, "handlePatchMode", "patch file md5hash is right, combine all mode file");
				// The patch is deleted whether or not the rebuild worked, so only the final MD5
				// check below decides success.
				new BspatchApk().applyPatch(params[3], apkFileName, apkPatchFileName);
				// 删除补丁包
				FileHelperUtils.deleteFile(apkPatchFileName);
				
				//5.返回合成后全量包的md5校验结果
				return checkCompleteFile(apkFileName, params[1]);
			} else {
				//6.Failed,则删除不正确的补丁包,返回false
				LogPrinter.print(TAG, "handlePatchMode", "patch file wrong");
				FileHelperUtils.deleteFile(apkPatchFileName);
				return false;
			}
		}
	}

	/**
	 * 对下载到本地的文件进行md5验证
	 * @param path
	 * @param md5
	 * @return
	 */
	private boolean compareFileMd5(String path, String md5){
		String md5Right = ArithmeticUtils.getMd5(path);
		LogPrinter.print(TAG, "compareFileMd5", "md5Right:", md5Right, "path:", path, "md5:", md5);
		if (!TextUtils.isEmpty(md5Right)) {
			// Case-insensitive, so upper- and lower-case hex digests match; an empty computed
			// digest always fails.
			return md5Right.equalsIgnoreCase(md5);
		}
		return false;
	}
	
	/**
	 * 
	 * @Title: compareFileMd5Hash 
	 * @Description: 获取本地文件的Hash值，跟md5Hash进行校验
	 */
	private boolean compareFileMd5Hash(String path, String md5Hash){
		String md5HashNew = ArithmeticUtils.getMd5Hash(path);
		LogPrinter.print(TAG, "compareFileMd5Hash", "md5Hash:", md5HashNew, "path:", path, "md5Hash:", md5Hash);
		if (!TextUtils.isEmpty(md5HashNew)) {
			return md5HashNew.equalsIgnoreCase(md5Hash);
		}
		return false;
	}
	
	private String getApkPath(String path){
		// Uses contains, so any path holding .patch is mapped; for example, "/d/u.patch" becomes
		// "/d/u.apk", the file handlePatchMode rebuilt.
		if (path.contains(".patch")) {
			return path.replace(".patch", ".apk");
		} else {
			return path;
		}
	}

	public static interface OnMd5TaskListener {
		public void onMd5TaskCalculateOver(String fileMd5);
	}
    
}
