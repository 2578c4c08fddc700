package gnnt.MEBS.FrameWork.update;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录，文件名取地址的最后一段；通过DownloadListener报告开始、进度（0～100）和结果
 */
public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {

	private String tag = getClass().getName();

	private String dir;

	private DownloadListener listener;

	public FileDownloadTask(String dir, DownloadListener listener) {
		this.dir = dir;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, url.substring(url.lastIndexOf("/") + 1));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int total = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			long done = 0;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
				done += len;
				if (total > 0) {
					publishProgress((int) (done * 100 / total));
				}
			}
			return true;
		} catch (Exception e) {
			GnntLog.w(tag, "download failed: " + e.getMessage());
			return false;
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onPostExecute(result);
	}

	public interface DownloadListener {
		void onPreExecute();

		void onProgressUpdate(int progress);

		void onPostExecute(Boolean result);
	}
}
