/*
 * Downloads files over HTTP or HTTPS into app storage and serves later calls from that local copy.
 * Images are stored in an images folder under the cache directory, or under the external files
 * path when there is no cache directory, and each is named by the last URL segment. K-line history
 * files go under KLINE_HISTORY_CACHE_FOLDER, copying the URL's directory path. getDrawable and
 * getNetWorkCacheFileInputStream check for the local file first and call downloadFile only when it
 * is absent. deleteFile removes cached files or folders recursively, and the two nested classes
 * pass certificate and hostname checks on to the platform defaults.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetWorkFile {
    /**
     * Tag passed to GnntLog by every method here.
     */
    private static String tag = NetWorkFile.class.getName();
    /**K线历史缓存在本地的目录*/
	public final static String KLINE_HISTORY_CACHE_FOLDER = "/KLineHistory";
    /**
     *
     * 根据 地址返回图片的 Drawable，
     * @param context 当前程序上下文
     * @param fileUrl 网络图片地址（包含文件后缀名）
     * @return 图片的 Drawable
     */
	public static Drawable getDrawable(Context context,String fileUrl) {
        Drawable drawable = null;
        // A null or empty URL returns null before any storage lookup.
        if ((fileUrl == null || "".equals(fileUrl))) {
            return null;
        }
        String fileName = "";
        boolean isDowmFile = false;
        if (fileUrl != null && fileUrl.length() != 0) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);//获取文件名称
        }
        // Prefers the cache directory and falls back to the external files path; when both are
        // null the method returns null.
        String path = Path.getCacheStorageDirectory(context);//获取文件的存储地址
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path == null) {
            return null;
        }
        String imagePath = path + File.separator + "images" + File.separator;
        GnntLog.d(tag, "imagePath=" + imagePath);
        GnntLog.d(tag, "fileName=" + fileName);
        // Set to true beforehand so that an already cached file is decoded without a download; it
        // becomes false only when downloadFile reports failure.
        isDowmFile = true;
        File imageFile = new File(imagePath, fileName);
        if (!imageFile.exists()) {
            try {
                isDowmFile = downloadFile(fileUrl, imagePath, fileName);
                GnntLog.d(tag, "download image");
            } catch (Exception e) {
                GnntLog.e(tag, "download image fail,fail cause:" + e.getMessage());
            }
        }
        if (isDowmFile) {
            // createFromPath gives null when the file is missing or can't be decoded as an image.
            drawable = Drawable.createFromPath(imageFile.toString());
        }
        // A null drawable, from either a failed download or an undecodable cached file, deletes
        // the cached file, so the next call downloads it again.
        if (drawable == null) {
            GnntLog.d(tag, "drawable is null");
            //本地缓存文件无法解析为图片，删除
            imageFile.delete();
        } else{
            Log.d("test","not null drawable");
            GnntLog.d(tag, "drawable is not null");
        }
        return drawable;
    }

    /**
     * Uses the same folder and file name rule as getDrawable, but only checks that the file
     * exists; it never downloads or decodes.
     */
    public static boolean isImageExist(Context context, String fileUrl) {
        if ((fileUrl == null || "".equals(fileUrl))) {
            return false;
        }
        String fileName = "";
        if (fileUrl != null && fileUrl.length() != 0) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);//获取文件名称
        }
        String path = Path.getCacheStorageDirectory(context);//获取文件的存储地址
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path == null) {
            return false;
        }
        String imagePath = path + File.separator + "images" + File.separator;
        GnntLog.d(tag, "imagePath=" + imagePath);
        GnntLog.d(tag, "fileName=" + fileName);
        File imageFile = new File(imagePath, fileName);
        if (!imageFile.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decodes the cached file without downloading; returns null when the file is absent or
     * undecodable and, unlike getDrawable, leaves the file in place.
     */
    public static Drawable getLocalImage(Context context, String fileUrl) {
        Drawable drawable = null;
        if ((fileUrl == null || "".equals(fileUrl))) {
            return null;
        }
        String fileName = "";
        if (fileUrl != null && fileUrl.length() != 0) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);//获取文件名称
        }
        String path = Path.getCacheStorageDirectory(context);//获取文件的存储地址
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path == null) {
            return null;
        }
        String imagePath = path + File.separator + "images" + File.separator;
        GnntLog.d(tag, "imagePath=" + imagePath);
        GnntLog.d(tag, "fileName=" + fileName);
        File imageFile = new File(imagePath, fileName);
        drawable = Drawable.createFromPath(imageFile.toString());
        return drawable;
    }

    /**
     * K线图历史的InputStream，get到这个InputStream就可以解析k线数据了；本地没有缓存时先下载网络文件（K线图历史行情）
     *
     * @param context 当前程序上下文
     * @param url 网络文件地址
     * @return FileInputStream (K线历史的InputStream)
     */
    public static InputStream getNetWorkCacheFileInputStream(Context context, String url) throws MalformedURLException, FileNotFoundException {
        InputStream is = null;
        // A null or empty URL returns null without throwing.
        if ((url == null || "".equals(url))) {
            return is;

        }
        String fileName = "";
        boolean isDowmFile = false;
        if (url != null && url.length() != 0) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        // Parsed only to get its path; a malformed URL throws MalformedURLException to the caller.
        URL urlTemp = new URL(url);
        //ExternalStorage是外存，CacheStorage是内存
        String path = Path.getCacheStorageDirectory(context);
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path == null) {
            return null;
        }
        String savePath = path + KLINE_HISTORY_CACHE_FOLDER + urlTemp.getPath().substring(0, urlTemp.getPath().lastIndexOf("/") + 1);
        GnntLog.d(tag, "savePath=" + savePath);
        GnntLog.d(tag, "fileName=" + fileName);

        // As in getDrawable, an existing file is used as it is; only a reported download failure
        // turns this false.
        isDowmFile = true;
        File file = new File(savePath, fileName);
        if (!file.exists()) {
            try {
                isDowmFile = downloadFile(url, savePath, fileName);
                GnntLog.d(tag, "download file");
            } catch (Exception e) {
                GnntLog.e(tag, "download file fail,fail cause:" + e.getMessage());
            }
        }
        // The caller owns the returned stream and must close it; FileNotFoundException from here
        // goes to the caller.
        if (isDowmFile) {
            is = new FileInputStream(file);
        }
        // null when the download failed, so callers must check before reading.
        return is;
    }


    /**
     * Streams the response body into path/fileName and returns true on success; on any exception
     * it logs, removes the partial file and returns false instead of throwing.
     */
    public static boolean downloadFile(String url, String path, String fileName) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        //http和https都能访问
        try {
        	URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            if (url1.getProtocol().toLowerCase().equals("https")) { // 处理https://协议的请求
        		conn = (HttpsURLConnection)url1.openConnection();
            }else{
            	conn =(HttpURLConnection)url1.openConnection();
            }
            // Allows 5 s to connect and 20 s per read with no data; a timeout goes to the catch
            // block and ends in false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            // The response is requested before the file is touched, so a failed connection leaves
            // an existing local copy in place.
            inputStream = conn.getInputStream();
            file = new File(path, fileName);
            // An existing file is deleted before it is rewritten; otherwise any missing parent
            // folders are created first.
            if (file.exists()) {
                file.delete();
            } else {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
            }
            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int readBytesLength = 0;
            while ((readBytesLength = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, readBytesLength);
            }
            // The finally block still closes both streams after this return.
            return true;
        } catch (Exception e) {
            GnntLog.e(tag, "downloadFile fail,fail cause:" + e.getMessage());
            // Removes whatever was partly written, so no truncated file is later treated as
            // cached.
            if (file != null && file.exists()) {
                file.delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + e1.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + e1.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 删除已经缓存的文件（包含文件和文件夹）
     *
     * @param file 目录或文件
     * @return true:删除成功，false:删除失败
     */
    public static boolean deleteFile(File file) {
        // Works depth-first, deleting children before their directory, because a directory delete
        // succeeds only when the directory is empty.
        if (file.isFile()) {
            //如果是文件，直接删除文件
            return file.delete();
        } else if (file.isDirectory()) {
            //如果是目录，递归删除文件夹下所有文件
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and that case is treated like an empty
            // folder.
            if (files == null || files.length == 0) {
                //这个文件夹是一个空目录
                return file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                // The result reflects only this final delete; failures on children show up only
                // when they leave the folder non-empty.
                return file.delete();
            }
        }
        // A path that is neither a file nor a directory, such as a missing one, gives false.
        return false;
    }
    //证书信任管理器（用于https请求）  
    public static class TrustAnyTrustManager implements X509TrustManager {  
        /**
         * Created per instance from the system trust store; each check below passes the arguments
         * to it unchanged.
         */
        private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {  
            defaultTrustManager.checkClientTrusted(chain, authType);
        }  
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {  
            defaultTrustManager.checkServerTrusted(chain, authType);
        }  
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();  
        }  
        /**
         * Returns the first X509 manager the default factory offers, using a null KeyStore for the
         * platform's trusted certificates; throws IllegalStateException when the factory fails or
         * offers none.
         */
        private static X509TrustManager loadDefaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }
    }  
    public static class TrustAnyHostnameVerifier implements HostnameVerifier   
    {   
        @Override
        public boolean verify(String hostname, SSLSession session)   
        {   
            // Returns exactly the platform default verifier's decision for this hostname and
            // session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);   
        }   
    } 
}
