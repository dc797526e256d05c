/*
 * Fetches the text body of a URL on an RxJava io thread and delivers it on the Android main
 * thread, and writes a file or directory tree into a zip archive. getLogFromUrl wraps fetchUrlText
 * through emitUrlLog in a Single. ZipFolder opens the archive stream and hands it to the recursive
 * addToZip, which adds one entry per file and one per empty directory.
 */
package com.vivo.framework.utils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IOUtils {

	private static void emitUrlLog(String url, SingleEmitter emitter) throws Exception {
		String logFile = fetchUrlText(url);
		emitter.onSuccess(logFile);
	}

	/**
	 * The fetch runs only when the Single is subscribed. A failed fetch still succeeds with an
	 * empty string, because fetchUrlText catches IOException itself.
	 */
	public static Single getLogFromUrl(String url) {
		return Single.create(emitter -> emitUrlLog(url, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	private static String fetchUrlText(String url) {
		try {
			URL link = new URL(url);
			HttpURLConnection con = (HttpURLConnection) link.openConnection();
			con.setConnectTimeout(60000);
			con.setReadTimeout(60000);

			InputStream ins = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			// readLine drops line terminators, so lines are joined with no separator; for example
			// "a\nb" becomes "ab".
			while((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			return buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void ZipFolder(File sourceFolder, File zipFile) {
		ZipOutputStream zos = null;
		try {
			FileOutputStream fos = new FileOutputStream(zipFile);
			zos = new ZipOutputStream(fos);
			// The parent path is used only to resolve files on disk. Each file entry is named by
			// its bare file name, so /data/logs/sub/a.txt is stored as "a.txt".
			addToZip(sourceFolder.getParent() + File.separator, sourceFolder.getName(), zos);
			// finish completes the archive. The finally block then closes the stream even when an
			// exception was caught and only printed.
			zos.finish();
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Utils.close(zos);
		}
	}

	private static void addToZip(String path, String srcFile, ZipOutputStream zos) throws Exception {
		if (zos == null) {
			return;
		}
		File folder = new File(path + srcFile);

		if (folder.isFile()) {
			ZipEntry zipEntry = new ZipEntry(srcFile);
			FileInputStream fis = new FileInputStream(folder);
			zos.putNextEntry(zipEntry);

			byte[] buffer = new byte[1024 * 1024 * 10];
			int length;

			while ((length = fis.read(buffer)) != -1) {
				zos.write(buffer, 0, length);
			}
			zos.closeEntry();
		}
		else {
			String fileList[] = folder.list();
			// An empty directory gets a single entry whose name ends in the separator, so it still
			// appears in the archive.
			if (fileList.length <= 0) {
				zos.putNextEntry(new ZipEntry(srcFile + File.separator));
				zos.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				// The accumulated path lets the child File resolve on disk, while the child's
				// entry name uses only its own name.
				addToZip(path + srcFile + "/", fileList[i], zos);
			}
		}
	}
}
