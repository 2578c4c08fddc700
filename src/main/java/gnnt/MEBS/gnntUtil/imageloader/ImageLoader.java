/*
 * Loads images into ImageView targets off the main thread. It checks an in-memory bitmap cache
 * first, then a disk cache file, then the network. The singleton comes from getInstance and must
 * then get init on the main thread; until then, display and getBitmap only log. display shows a
 * cached bitmap at once, or a placeholder, and queues one ImageTask per url on a bounded thread
 * pool; later views asking for the same url join the pending task. Each task decodes the image,
 * stores it on disk and in memory, and posts it to each attached view whose tag still matches.
 * Disk reads, writes and deletes share one lock.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片异步加载，使用BlockingQueue
 *          同时，采用MemoryCache技术，内存中缓存图片。
 *          文件缓存路径优先级自定义缓存路径>SD卡缓存路径>手机内存cache路径
 */
public class ImageLoader {

    /*最大内存缓存大小*/
    private final static int MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 12);// 使用1/12最大内存
    /*最大核心线程数*/
    private final static int CORE_POOL_SIZE;
    /*最大线程数*/
    private final static int MAX_POOL_SIZE;
    /*线程保持时间*/
    private final static int KEEP_ALIVE_SECONDS = 2;
    /*任务队列容量*/
    private final static int QUEUE_CAPACITY = 1000;
    /*系统CPU核心数*/
    private final static int CPU_COUNT;
    static {
        /*初始化系统CPU数和根据CPU数设置线程池最大核心线程数*/
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Core and maximum sizes are equal, so the pool runs a fixed number of threads: with 4
        // processors, 5 threads. Tasks beyond that wait in the queue until it fills.
        CORE_POOL_SIZE = CPU_COUNT +1;
        MAX_POOL_SIZE = CPU_COUNT +1 ;
    }
    private static final String TAG = "DownloaderThread";

    /**
     * 单例
     */
    private static volatile ImageLoader instance=null;
    /*任务队列*/
    private BlockingQueue<Runnable> taskQueue;
    /*线程池*/
    private ThreadPoolExecutor executor;
    /*主线程handler*/
    private Handler mainHandler;
    /*全局上下文*/
    private Context appContext;
    /*默认加载选项*/
    private ImageOptions defaultOptions;
    /*正在加载的任务，防止重复获取*/
    private Map<String, ImageTask<ImageView>> pendingTasks;
    /*图片缓存*/
    private BitmapLruCache memoryCache;
    /*状态*/
    private boolean initialized = false;
    /*锁对象*/
    private final Object diskLock = new Object();

    /**
     * 私有化构造方法
     */
    private ImageLoader() {
    }

    /**
     * 初始化ImageLoader
     *  此方法必须在主线程调用
     * @param context
     */
    public  void  init(Context context) throws Exception{
        /*检查是否在主线程执行*/
        if (mainHandler != null || Looper.myLooper() != Looper.getMainLooper()){
            // Throws both off the main thread and on any second call. mainHandler is set only
            // below, and only release clears it, by replacing the instance; so init runs once per
            // instance.
            throw new Exception("必须在主线程初始化图片加载");
        }
        /*生成主线程handler*/
        mainHandler = new Handler();

        /*关闭线程池*/
        if(executor != null && !executor.isShutdown()){
            shutdown();
        }
        /*初始信息*/
        this.appContext = context.getApplicationContext();
        // Bounded at 1000 entries. When it is full and every thread is busy, execute throws, and
        // display drops that request.
        taskQueue = new LinkedBlockingDeque<Runnable>(QUEUE_CAPACITY); /*有限阻塞队列，防止OOM*/
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, taskQueue);
        // Synchronized because worker threads remove entries while the main thread checks and adds
        // them.
        pendingTasks = Collections.synchronizedMap(new HashMap<String, ImageLoader.ImageTask<ImageView>>());
        // The capacity is one twelfth of the heap limit: a maxMemory of 201326592 gives 16777216.
        memoryCache=new BitmapLruCache(MEMORY_CACHE_SIZE);
        // Used by the two-argument display; it resolves the default disk cache folder from the
        // application context.
        defaultOptions = ImageOptions.create(this.appContext);

        GnntLog.d(TAG,"ImageLoader init completed, CORE_POOL_SIZE is "+ CORE_POOL_SIZE+",/n Memory size is "+MEMORY_CACHE_SIZE);
        // Set last, so display and getBitmap stay inert until every field above exists.
        initialized=true;
    }

    /**
     * 单例：获取ImageLoader
     */
    public static ImageLoader getInstance(){
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads. The instance returned here is not initialized yet.
        if(instance == null){
            synchronized (ImageLoader.class) {
                if(instance == null) {
                    try {
                        instance = new ImageLoader();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 显示图片，采用默认加载选项
     * @param imageView
     * @param url
     */
    public void display(ImageView imageView,String url){
        // Before init defaultOptions is null, but the called overload returns at its initialized
        // check before touching it.
        display(imageView,url,defaultOptions);
    }

    /**
     * 显示图片
     *      适合表格和列表中使用
     * @param imageView
     * @param url
     * @param options
     */
    public void display(ImageView imageView,String url,ImageOptions options){
        if(!initialized){
            GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
            return;
        }
        /*如果传递的url为空，返回*/
        if(!TextUtils.isEmpty(url)){
            /* 尝试从内存缓存里取值 */
            Bitmap cachedBitmap = memoryCache.get(url);

            /*设置TAG*/
            imageView.setTag(url);

            // The tag was set before any async work, which lets a finished task skip a view that a
            // list has since rebound to another url.
            if(cachedBitmap != null){
                imageView.setImageBitmap(cachedBitmap);
            }else{
                // -1 is ImageOptions' value for no placeholder; a gray color resource is shown
                // instead.
                if(options.getDefaultImageRes()==-1) {
                    imageView.setImageResource(android.R.color.darker_gray);
                }else {
                    imageView.setImageResource(options.getDefaultImageRes());
                }
                // At most one task per url is pending. A second view asking for the same url is
                // attached to that task instead of starting another download.
                if(!pendingTasks.containsKey(url)){
                    ImageTask<ImageView> imageTask = new ImageTask<ImageView>(imageView, url,options);
                    pendingTasks.put(url, imageTask);
                    try{
                        executor.execute(imageTask);
                    }catch(Exception e){
                        // Reached on RejectedExecutionException when the queue is full or the pool
                        // is shut down. Removing the entry lets a later display of this url retry.
                        GnntLog.w(TAG, "execute task error:"+e.getMessage());
                        pendingTasks.remove(url);
                    }
                }else{
                    ImageTask<ImageView> imageTask = pendingTasks.get(url);
                    // The task may finish and remove itself between containsKey and get. A null
                    // result is then skipped, and this view keeps its placeholder.
                    if(imageTask != null){
                        imageTask.addTarget(imageView);
                    }
                }
            }
        }
    }

    /**
     * 获取Bitmap
     * @param url
     * @return 缓存图片的白底副本，没有缓存时为null
     */
    public Bitmap getBitmap(String url) {

        if(!initialized){
            GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
            return null;
        }
        Bitmap cachedBitmap = memoryCache.get(url);

        // Returns a new RGB_565 copy drawn over white, so transparent areas become white. The
        // caller owns the copy and can change or recycle it without affecting the cached bitmap.
        // Returns null when the url is not cached or the cached bitmap is recycled.
        if(cachedBitmap != null && !cachedBitmap.isRecycled()){
            /*复制一份白底的Bitmap*/
            Bitmap bitmap = Bitmap.createBitmap(cachedBitmap.getWidth(), cachedBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(cachedBitmap, 0, 0, new Paint());
            return bitmap;
        }
        return null;
    }

    /**
     * 清空缓存
     */
    public void clearMemoryCache() {
        // memoryCache is null before init, so the call is a no-op then.
        if (memoryCache != null)
            memoryCache.evictAll();
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        try {
            // shutdownNow interrupts running tasks and drops queued ones. Clearing pendingTasks
            // lets the same urls be requested again. Before init these fields are null, and the
            // resulting exception is swallowed.
            executor.shutdownNow();
            taskQueue.clear();
            pendingTasks.clear();
        }catch (Exception e){

        }
    }

    /**
     * 整体释放销毁图片资源
     */
    public static void release() {
        // After release, the next getInstance builds a fresh loader with empty caches, which needs
        // init again.
        if (instance != null) {
            instance.appContext = null;
            instance.clearMemoryCache();
            instance.shutdown();
            instance=null;
        }
    }

    /**
     * 任务实体
     * @param <Token>
     */
    public class ImageTask<Token extends ImageView> implements Runnable {
        /**
         * An inner class, not a static one, because tasks read the loader's appContext, diskLock,
         * memoryCache, mainHandler and pendingTasks.
         */
        private final static int CONNECT_TIMEOUT_MS=5000;
        private final static int READ_TIMEOUT_MS=20000;
        protected static final String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";
        /**
         * Weak references let a view be collected while its download is still running; views gone
         * by delivery time are skipped. The set is touched in the constructor, in addTarget and in
         * the posted runnable, all on the main thread.
         */
        private Set<WeakReference<Token>> targetViews;
        private String url;
        private ImageOptions options;

        public ImageTask(Token imageView, String url,ImageOptions options) {
            WeakReference<Token> ref=new WeakReference<Token>(imageView);
            this.targetViews = new HashSet<WeakReference<Token>>();
            targetViews.add(ref);
            this.url = url;

            this.options = options;
            // A null options falls back to defaults built from the loader's context.
            if (this.options == null) {
                this.options = ImageOptions.create(appContext);
            }
        }

        /**
         * On a disk hit, the file is decoded. If that fails, the file is treated as corrupt: it is
         * deleted under the lock, downloaded again and rewritten. On a miss, the image is
         * downloaded, decoded and written as PNG when disk caching is on. The decoded bitmap is
         * re-encoded for the disk; the downloaded bytes are never stored as they are.
         */
        public void run() {
            InputStream inputStream = null;
            Bitmap bitmap = null;
            /* 先读本地缓存，没有则从网络下载，再缓存到内存中并更新Bitmap视图 */
            inputStream = openCacheStream(url);
            if (inputStream == null) {
                /* 如果本地没有缓存 */
                GnntLog.i(TAG, "从网络下载图片:"+url);
                inputStream = openNetworkStream(url);

                /* 如果网络流打开成功 */
                if (inputStream != null) {
                    bitmap=decodeStream(inputStream);
                    /* 如果开启文件缓存，则写入本地缓存 */
                    if (options.isCacheOnDisk()) {
                        writeBitmapToCache(bitmap,url);
                    }
                }
            }else{
                // The cast holds because openCacheStream returns only a FileInputStream or null.
                bitmap=decodeFileStream((FileInputStream)inputStream);
                if (bitmap == null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                    synchronized (diskLock) {
                        new File(options.getCacheDir(), fileNameFromUrl(url)).delete();
                    }
                    inputStream = openNetworkStream(url);
                    if (inputStream != null) {
                        bitmap=decodeStream(inputStream);
                        // Reached only after a cache hit, so disk caching is on;
                        // writeBitmapToCache checks that again itself.
                        writeBitmapToCache(bitmap,url);
                    }
                }
            }
            // Closes whichever stream is current; the corrupt-file path closed the first stream
            // already.
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if(bitmap != null) {
                // Every successful decode is kept in the memory cache under its url.
                memoryCache.put(url, bitmap);
                // Delivery is posted to the main thread because views may only be changed there.
                if (mainHandler != null) {
                    final Bitmap bitmap1=bitmap;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if(bitmap1!=null) {
                                for (WeakReference<Token> refrence : targetViews) {
                                    Token currViewToken = refrence.get();
                                    if (currViewToken != null) {
                                        // Only views whose tag still equals this url are updated;
                                        // a view reused for another url keeps that url's image.
                                        if (url.equals(currViewToken.getTag())) {
                                            currViewToken.setImageBitmap(bitmap1);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
            // Removed on failure too, so a later display of the same url starts a new attempt.
            pendingTasks.remove(url); //任务完成后移除
        }

        /**
         * 解析流
         * @param inputStream
         * @return
         */
        public Bitmap decodeStream(InputStream inputStream){
            Bitmap bitmap = null;
            try {
                /*解码图片*/
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // Returns null instead of throwing when the data is not a decodable image; run
                // treats null as failure.
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            } catch (Exception e) {
                GnntLog.w(TAG, "解析流失败:"+e.getMessage());
            }
            return bitmap;
        }

        public Bitmap decodeFileStream(FileInputStream inputStream){
            Bitmap bitmap = null;
            try {
                /*解码图片*/
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // Any failure, including from getFD, is logged and gives null, which run reads as
                // a corrupt cache file.
                bitmap = BitmapDecoder.decodeFileDescriptor(inputStream.getFD(),Integer.MAX_VALUE,Integer.MAX_VALUE, opt);
            } catch (Exception e) {
                GnntLog.w(TAG, "解析流失败:"+e.getMessage());
            }
            return bitmap;
        }
        
        /**
         * 使用URL打开网络流，同时注意设置超时时间
         * @param url
         * @return
         */
        public InputStream openNetworkStream(String url){
            InputStream inputStream = null;
            // Null when the url cannot be encoded or opened; then this method returns null without
            // throwing.
            HttpURLConnection connection = createConnection(url); //HTTP连接
            try {
                if (connection != null) {
                    // getInputStream performs the connect and throws for HTTP error responses,
                    // leaving inputStream null.
                    inputStream = connection.getInputStream();
                }
            } catch (Exception e) {
                GnntLog.w(TAG, "读取流失败:"+e.getMessage());
                // connection is non-null here, because only getInputStream can throw inside the
                // try.
                connection.disconnect();
                if (inputStream != null){
                    try {
                        inputStream.close();
                    } catch (Exception ee) {
                    }
                }
            }
            return inputStream;
        }
        
        /**
         * 打开缓存流
         * @return
         */
        public InputStream openCacheStream(String url) {
            /*读取加锁，防止读到正在写入的缓存文件*/
            InputStream inputStream = null;
            // The lock keeps this open from interleaving with a write or delete of the same file.
            // Decoding in run happens after the lock is released.
            synchronized (diskLock) {
                if (options.isCacheOnDisk()) {
                    String filename="";
                    filename = fileNameFromUrl(url);
                    File cacheDir = options.getCacheDir();
                    // Returns null when disk caching is off, the url yields an empty name, or the
                    // folder or file is absent; run then goes to the network.
                    if (!TextUtils.isEmpty(filename) && cacheDir!=null && cacheDir.exists()) {
                        File file = new File(cacheDir, filename);
                        if (file.exists()) {
                            try {
                                inputStream = new FileInputStream(file);
                                GnntLog.i(TAG, "读取本地缓存图片:"+url);
                            } catch (Exception e) {
                                    GnntLog.w(TAG, "读取图片失败:"+e.getMessage());
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException ee) {
                                    }
                                }
                            }
                        }
                    }
                }
                return inputStream;
            }
        }

        /**
         * 把流写入文件缓存。
         * 注意这里的URL非缓存URL。
         * @param inputStream
         * @param url
         */
        protected void writeStreamToCache(InputStream inputStream,String url) {
            /*使用流写入文本，防止内存溢出*/
            synchronized(diskLock) {
                // Copies in 1 KB chunks and creates a missing folder first. The finally block
                // closes the caller's stream too, so it is consumed and closed even when the copy
                // fails.
                if (options.isCacheOnDisk() && inputStream != null) {
                    String filename = "";
                    filename = fileNameFromUrl(url);

                    File cacheDir = options.getCacheDir();
                    if (!TextUtils.isEmpty(filename) && cacheDir != null) {
                        /* 查看文件目录是否存在，不存在则创建此目录 */
                        if (!cacheDir.exists()) {
                            // Returning here skips the finally block, so in this case inputStream
                            // stays open for the caller.
                            if (!cacheDir.mkdirs()) {
                                GnntLog.w(TAG, "创建缓存目录失败:"+url+"--");
                                return;
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(cacheDir, filename);
                            fileOutputStream = new FileOutputStream(file);
                            byte[] bytes = new byte[1024];
                            for (int readBytesLength; (readBytesLength = inputStream.read(bytes)) != -1; ) {
                                fileOutputStream.write(bytes, 0, readBytesLength);
                            }
                            GnntLog.i(TAG, "缓存图片到:"+file.getAbsolutePath());
                        } catch (Exception e) {
                            GnntLog.w(TAG, "缓存图片到本地失败:"+url+"--"+e.getMessage());
                        } finally {
                            if (fileOutputStream != null)
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ee) {
                                }
                            if (inputStream != null)
                                try {
                                    inputStream.close();
                                } catch (IOException ee) {
                                }
                        }
                    }
                }
            }
        }

        /**
         * 写Bitmap到缓存
         * @param bitmap
         * @param url
         */
        protected void writeBitmapToCache(Bitmap bitmap,String url) {
            synchronized(diskLock) {
                if (options.isCacheOnDisk() && bitmap != null) {
                    String filename = "";
                    filename = fileNameFromUrl(url);

                    File cacheDir = options.getCacheDir();
                    if (!TextUtils.isEmpty(filename) && cacheDir != null) {

                        /* 查看文件目录是否存在，不存在则创建此目录 */
                        if (!cacheDir.exists()) {
                            if (!cacheDir.mkdirs()) {
                                GnntLog.w(TAG, "创建缓存目录失败:"+url+"--");
                                return;
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(cacheDir, filename);
                            if (file.exists()) {
                                file.delete();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            // PNG is lossless, so the quality argument 90 is ignored. The file
                            // holds the decoded RGB_565 pixels.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                            fileOutputStream.flush();
                            GnntLog.i(TAG, "缓存图片到本地:"+url);
                        } catch (IOException e) {
                            GnntLog.w(TAG, "缓存图片到本地失败:"+url+"--"+e.getMessage());
                        } finally {
                            if (fileOutputStream != null)
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ee) {
                                }
                        }
                    }
                }
            }
        }

        /**
         * 创建HttpURLConnection
         * @param url
         * @return
         */
        protected HttpURLConnection createConnection(String url) {
            HttpURLConnection connection = null;
            try {
                String encodedUrl = Uri.encode(url, URL_SAFE_CHARS);  //URL编码
                // openConnection does not connect yet; that happens in getInputStream. A non-HTTP
                // scheme fails the cast and returns null.
                connection = (HttpURLConnection) new URL(encodedUrl).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);  //设置连接超时
                // A connect taking over 5 s, or a read stalled over 20 s, throws
                // SocketTimeoutException.
                connection.setReadTimeout(READ_TIMEOUT_MS);  //设置读取流的等待时间
            }catch (Exception e) {
                GnntLog.w(TAG, "创建请求连接失败:" + url + "--" + e.getMessage());
            }
            return connection;
        }

        /**
         * 根据url获得URL的文件名
         * @param url
         * @return
         */
        protected String fileNameFromUrl(String url) {
            String result = null;
            if (!TextUtils.isEmpty(url)) {
                // The last path segment, after the whole url's hash, so two urls ending in the
                // same name get a file each. A url ending in "/" gives an empty name, which
                // disables disk caching for it.
                result = url.substring(url.lastIndexOf("/") + 1);
                if (!result.isEmpty()) result = Integer.toHexString(url.hashCode()) + "_" + result;
            }
            return result;
        }

        /**
         * 添加一个ImageView
         * @param imageView
         */
        public void addTarget(Token imageView) {
            // Called from display on the main thread for a url that is already pending. Adding the
            // same view twice stores two references, because WeakReference compares by identity.
            WeakReference<Token> ref=new WeakReference<Token>(imageView);
            targetViews.add(ref);
        }
    }

}
