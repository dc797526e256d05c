/*
 * Copies asset trees, files and streams to disk, and reads text files either plainly, through a
 * per-line filter that turns C-style hex arrays into bare hex, or as a config format whose
 * brace-wrapped records may span several lines. The stream-based methods take over and close the
 * stream they are given. Failures are logged and turned into false, "" or null, not thrown.
 */
package com.vivo.pay.base.secard.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil
{

	/**
	 * 从assets中拷贝文件
	 * @param assetsPath   ---assets目录下的路径，可以是文件或文件夹
     * @param  dstPath ---拷贝的目标路径
	 */
	public static boolean copyFilesFromAssets(Context context, String assetsPath, String dstPath) {
		InputStream is=null;
		FileOutputStream fos=null;
		try {
			// AssetManager.list returns an empty array for a plain file, which sends control to
			// the file branch below.
			String[] fileNames = context.getAssets().list(assetsPath);// 获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {
				File file = new File(dstPath);
				// The target folder is made before recursing so that each child file has a parent
				// to be written into.
				file.mkdirs();
				for (String fileName : fileNames) {
					copyFilesFromAssets(context, assetsPath + "/" + fileName, dstPath + "/" + fileName);
				}
			} else {// 如果是文件
				is = context.getAssets().open(assetsPath);
				fos = new FileOutputStream(new File(dstPath));
				byte[] buffer =new byte[1024];
				int byteCount=0;
				while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
					// buffer字节
					fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}
				fos.flush();// 刷新缓冲区

			}
		} catch (Exception e) {
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			// Any failure here, including a missing asset, returns false; the finally block still
			// closes whichever streams were opened.
			return false;
		}finally{
			try {
				if(is!=null){
					is.close();
				}
			} catch (IOException e) {
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
		}
		return true;
	}
	/**
	 * 拷贝文件
	 * 
	 * @param srcPath
	 * @param dstPath
	 * @return
	 */
	public static boolean copyFile(Context context,String srcPath, String dstPath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(srcPath));
			// The stream overload closes fis itself; closing a FileInputStream again in finally
			// has no further effect.
			return copyFile(context,fis, dstPath);
		} catch (FileNotFoundException e) {
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger.e("FileUtil", "Exception:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param inputStream
	 * @param dstPath
	 * @return
	 */
	public static boolean copyFile(Context context,InputStream inputStream, String dstPath) {
		InputStream is = inputStream;

		FileOutputStream fos = null;

		Logger.i("FileUtil", "copyFile to " + dstPath);

		// On API 23 and up, a target under external storage without write permission returns false
		// before anything is opened.
		if (Build.VERSION.SDK_INT >= 23 && dstPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Logger.e("FileUtil", "6.0以上的系统, targetSDK>=23时, sdcard读写默认为未授权,需requestPermissons或者在设置中开启:" + dstPath);
			return false;
		}

		try {

			File dstFile = new File(dstPath);
			File parent = dstFile.getParentFile();
			// A dstPath with no parent folder gives null here, and the resulting
			// NullPointerException is caught below and returns false.
			if (!parent.isDirectory() || !parent.exists()) {
				dstFile.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(dstFile);
			byte[] buffer = new byte[48 * 1024];
			int byteCount;
			while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
															// buffer字节
				fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
			}
			fos.flush();// 刷新缓冲区
		} catch (Exception e) {
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
			try {
				// The caller's stream is closed here as well, so it must not be reused after this
				// call.
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
		}
		return true;
	}

	/**
	 * 按行读取文本文件。
	 * 
	 * @param fFile文件
	 */
	public static String readTxtFile(String fFile) {
		// Returns the file's text with each line ended by "\n"; for a folder or on a read error it
		// returns the given path string itself, not an empty string.
		List contentList = new ArrayList<String>();
		File filename = new File(fFile);
		if (filename.isDirectory()) {
			Logger.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(filename);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					contentList.add(line + "\n");
				}
				instream.close();
				StringBuilder content = new StringBuilder();
				for (Object item : contentList) {
					content.append(item);
				}
				return content.toString();
			} catch (java.io.FileNotFoundException e) {
				Logger.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				Logger.d("TestFile", e.getMessage());
			}
		}
		return fFile;
	}

	/**
	 * A filter may rewrite a line, or return null or empty to drop it.
	 */
	public static interface IFileReadLineFilter
	{
		String filterLine(String line);
	}

	public static String readTextFromFile(String path, IFileReadLineFilter preHandler)
	{
		File f = new File(path);
		// A missing path or a folder gives "".
		if (!f.exists() || !f.isFile())
			return "";

		InputStream is;
		try
		{
			is = new FileInputStream(f);
		}
		catch (FileNotFoundException e)
		{
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			return "";
		}
		return readTextFromStream(is, preHandler);
	}

	private static String readTextFromStream(InputStream is, IFileReadLineFilter preHandler)
	{
		if (is == null)
			return "";

		InputStreamReader inputreader = new InputStreamReader(is);
		BufferedReader buffreader = new BufferedReader(inputreader);
		StringBuilder result = new StringBuilder();
		try
		{
			String line = "";
			while ((line = buffreader.readLine()) != null)
			{
				// With a filter, lines holding "=" but no "{" are kept with a newline; all others
				// lose 0x, braces, commas and spaces and are joined with no newline, so "{0x01,
				// 0x02}" becomes "0102".
				if (null != preHandler)
				{
					line = preHandler.filterLine(line);
					if (TextUtils.isEmpty(line))
						continue;

					if (line.contains("=") && !line.contains("{"))
					{
						result.append(line + "\n");
					}
					else
					{
						line = line.replaceAll("0x|0X|\\{|\\}|,| ", "").trim();
						result.append(line);
					}
				}
				else
				{
					// Without a filter every line is kept as read.
					result.append(line + "\n");
				}
			}
		}
		catch (IOException e)
		{
			// On a read error the text gathered so far is returned.
			Logger.d("TestFile", e.getMessage());
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
		}

		return result.toString();
	}

	public static String readTextFromAsset(final Context context, final String assetsPath, IFileReadLineFilter preHandler)
	{
		InputStream is;
		try
		{
			is = context.getAssets().open(assetsPath);
		}
		catch (IOException e)
		{
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			return "";
		}
		return readTextFromStream(is, preHandler);
	}

	/**
	 * Returns null for a missing path, a folder, an open failure or a malformed file.
	 */
	public static String readConfigFile(final File file)
	{
		if (!file.exists() || !file.isFile())
			return null;

		InputStream is;
		try
		{
			is = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			Logger.e("FileUtil", "Exception:" + e.getMessage());
			return null;
		}
		return readConfigInputStream(is);
	}

	/**
	 * Joins each "name = {hex...}" record into one line "name=hex", even when its braces span
	 * several lines; blank lines and lines starting with "#" are skipped. For example "k = {0x01,"
	 * then "0x02}" gives "k=0102\n". Despite its name, lastLineEnd is true while a record is still
	 * open.
	 */
	public static String readConfigInputStream(InputStream is)
	{
		BufferedReader buffreader = null;
		StringBuilder result = new StringBuilder();
		try
		{
			buffreader = new BufferedReader(new InputStreamReader(is));
			boolean lastLineEnd = false;
			String line = "";
			while ((line = buffreader.readLine()) != null)
			{
				line = line.trim();
				if (TextUtils.isEmpty(line) || line.startsWith("#"))
					continue;

				boolean lineBegin = false;
				boolean lineEnd = false;
				// 前后花括号，这行以这个结尾
				if (line.contains("{"))
					lineBegin = true;
				if (line.contains("}"))
					lineEnd = true;

				// Brace flags are taken before this strip, since it removes the braces themselves.
				line = line.replaceAll("0x|0X|\\{|\\}|,| ", "").trim();
				// 整行解析
				if (line.contains("="))
				{
					// A new "=" line while the previous record is still open fails the whole file.
					if (lastLineEnd)
					{
						Logger.e("FileUtil", "begin a new line when last line don't end");
						return null;
					}
					else
					{
						lastLineEnd = true;
					}

					String[] lineDatas = line.split("=");
					// A bare "=" splits to nothing and "a=b=c" to three parts; both fail. "k="
					// splits to one part and goes on as an open record.
					if (lineDatas.length == 0 || lineDatas.length > 2)
					{
						Logger.e("FileUtil", "split = failed for line: " + line);
						return null;
					}

					if (lineDatas.length == 2)
					{
						// 分割后的内容之内有结束花括号但没有开始花括号
						if (lineEnd && !lineBegin)
						{
							Logger.e("FileUtil", "begin one line with end brace but without begin brace");
							return null;
						}
						// 检查前后括号是否成对出现
						else if (lineBegin == lineEnd)
						{
							// Both braces on one line, or none, is a complete one-line record, so
							// it ends with a newline and closes.
							result.append(line);
							result.append("\n");
							lastLineEnd = false;
							continue;
						}
					}
				}

				// A line with "}" closes the open record; other lines are data and are joined
				// without a newline.
				if (lineEnd)
				{
					result.append(line);
					result.append("\n");
					lastLineEnd = false;
				}
				else
				{
					//是数据,添加下去
					result.append(line);
				}
			}

			// Reaching the end with a record still open fails the file.
			if (lastLineEnd)
			{
				Logger.e("FileUtil", "file end without one line end");
				return null;
			}

			return result.toString();
		}
		catch (IOException e)
		{
			Logger.d("FileUtil", e.getMessage());
			// On a read error the text gathered so far is returned, not null.
			return result.toString();
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (buffreader != null)
				{
					buffreader.close();
				}
			}
			catch (IOException e)
			{
				Logger.e("FileUtil", "Exception:" + e.getMessage());
			}
		}
	}
}
