/*
 * Downloads a URL over HTTP into a file, retrying the whole transfer and reporting cumulative byte
 * progress to an optional listener. One output stream is opened and reused for every attempt, and
 * exceptions become a false result.
 */
package unnamed;

import android.net.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import cn.uc.downloadlib.util.StreamUtils;

public final class FileDownloader {

	public interface ProgressListener {
		/**
		 * 下载进度回调
		 * 
		 * @param current
		 *            当前下载量, 单位：byte
		 * @param total
		 *            总的下载量, 单位：byte
		 */
		void onProgress(long current, long total);
	}

	public static boolean downloadToFile(String url, File destFile, ProgressListener l) {
		try {
			FileOutputStream outStream = new FileOutputStream(destFile);
			try {
				// A retry count of 2 means two attempts, because the pre-decrement loop runs while
				// retry becomes 1 and then 0.
				return downloadWithRetry(url, outStream, 2, l);
			} finally {
				StreamUtils.closeQuietly(outStream);
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static boolean downloadWithRetry(String url, FileOutputStream os, int retry, ProgressListener l) {
		while (--retry >= 0) {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL uri = new URL(url);


				// When the platform reports a default proxy host, the connection goes through that
				// proxy. The timeouts and the GET method are set only on the direct branch.
				String defaultHost = Proxy.getDefaultHost();
				if (defaultHost != null) {
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(defaultHost, Proxy.getDefaultPort()));
					conn = (HttpURLConnection) uri.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) uri.openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(15 * 1000);
					conn.setRequestMethod("GET");
				}


				conn.connect();
				// Any status other than HTTP_OK falls through to the next attempt.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// A missing Content-Length header gives 0, which is passed to the listener as
					// the total.
					int fileSize = conn.getHeaderFieldInt("Content-Length", 0);

					// Truncating the channel also moves its position back to 0. Writes therefore
					// start at the beginning, and any partial bytes from an earlier attempt are
					// discarded.
					os.getChannel().truncate(0);
					is = conn.getInputStream();
					byte buf[] = new byte[4196];

					long read = 0;
					int dataRead = 0;
					while ((dataRead = is.read(buf)) != -1) {
						read += dataRead;
						if (l != null) {
							l.onProgress(read, fileSize);
						}
						os.write(buf, 0, dataRead);
					}
					return true;
				}
			} catch (Exception e) {
				// 失败后进入下一次重试
			} finally {
				StreamUtils.closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return false;
	}


}
