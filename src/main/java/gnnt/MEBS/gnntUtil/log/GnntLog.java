/*
 * Filters log calls by one process-wide minimum level and sends each call that passes to Android's
 * logcat and to a text file per day in the external storage log folder. All four level methods use
 * the same check: a message passes when its level value is at least LOGLEVEL, so with the default
 * ERROR only e() gets through. Before each file write, a one-time purge removes log files older
 * than the retention window, and then one formatted line is appended to the file named for the
 * current date. getLogContentByDate reads a whole day's file back using the same naming rule.
 */
package gnnt.MEBS.gnntUtil.log;

import android.os.Environment;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.DateUtil;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Date;

public class GnntLog {

    private final static String TAG = "GnntLog";
    /**
     * Compared with ELogLevel.getValue() on every call; setting WARN (3) here admits w() and e()
     * but not d() or i().
     */
    private static int LOGLEVEL = ELogLevel.ERROR.getValue();//默认等级为ERROR，所以不打引用程序的info级别debug级别的日志，只打error级别的日志
    
    /**
     * Built once when the class loads; Path returns a folder ending in a separator, so Log becomes
     * a subfolder name.
     */
    private static String LOG_PATH_SDCARD_DIR = Path.getExternalStorageDirectory()+"Log";// 日志文件在sdcard中的路径
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 7 ;// sd卡中日志文件的最多保存天数 ,这个文件是按日期存储的日志保存时间
    /**
     * Set after the first purge and never reset, so old files are removed at most once per
     * process, not once per day.
     */
    private static boolean IS_ALREADY_DELETE_FILE = false;//是否已经执行完了文件的删除；取保没有每次写消息的时候都要执行一次删除操作，这样会降低效率
    private static String LOGFILE_NAME = "log";// 本类输出的日志文件名称 ,这个文件相当于日志的模板文件名

    /**
     * 设置打本程序日志的级别,默认只打ERROR级别的日志；
     * @param logLevel
     */
    public static void setLogLevel(ELogLevel logLevel){
    	// A null argument throws NullPointerException here.
    	LOGLEVEL = logLevel.getValue();
    }
    /**
     * 设置日志文件的保留天数;超过保留天数的日志自动删除
     * @param days 
     * @throws IllegalArgumentException 保留天数必须为大于0并且小于100的整数；
     */
    public static void setLogFileSaveDays(int days){
    	// Accepts 1 to 100 inclusive; a new value only matters if the one-time purge in delFile
    	// has not yet run.
    	if(days <=0 || days > 100){
    		throw new IllegalArgumentException("保留天数必须为大于0并且小于100的整数；");
    	}
    	SDCARD_LOG_FILE_SAVE_DAYS = days;
    }
    
    /**
     * debug日志；
     * @param tag
     * @param msg
     */
    public static void d(String tag,String msg){
    	
    	// Passes only while LOGLEVEL is DEBUG, because DEBUG has the lowest value (1).
    	if(ELogLevel.DEBUG.getValue() >= LOGLEVEL){
    		 Log.d(tag, msg);
    		 writeLogToFile(ELogLevel.DEBUG,tag,msg);
    	}
   	
    }
    /**
     * info日志；
     * @param tag
     * @param msg
     */
    public static void i(String tag,String msg){
    	if(ELogLevel.INFO.getValue() >= LOGLEVEL){
    		 Log.i(tag, msg);
    		 writeLogToFile(ELogLevel.INFO,tag,msg);
    	}

    }
    /**
     * warn日志；
     * @param tag
     * @param msg
     */
    public static void w(String tag,String msg){
    	if(ELogLevel.WARN.getValue() >= LOGLEVEL){
    		 Log.w(tag, msg);
    		 writeLogToFile(ELogLevel.WARN,tag,msg);
    	}
    
    }
    
    /**
     * Error日志；
     * @param tag
     * @param msg
     */
    public static void e(String tag,String msg){
    	// ERROR has the highest value (4), so this check passes at every level.
    	if(ELogLevel.ERROR.getValue() >= LOGLEVEL){
    		Log.e(tag, msg);
    		writeLogToFile(ELogLevel.ERROR,tag, msg);
    	}
    }
    /**
     * 读取在sd卡中指定日期的日志并以字符串的方式返回，
     * @param date 要读取日志的日期；
     * @return 如果有sd卡并且指定日期有记录，返回记录的内容；否则返回空的字符串
     */
   public static String getLogContentByDate(Date date){
	    // Without mounted storage the method returns an empty string and never touches the file.
	    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断是否有sdcard；
	        return "";
	    }
   	    String result = "";
		// Same name rule as writeLogToFile: LOGFILE_NAME, underscore, formatted date, then .txt.
		File file = new File(LOG_PATH_SDCARD_DIR,LOGFILE_NAME+"_"+StrConvertTool.fmtDate(date)+".txt");
		if(file.exists()){
	    	InputStream inputStream = null;
	    	ByteArrayOutputStream byteArrayOutputStream = null;
	    	try {
	    		byte[] tempBytes = new byte[1024];
	    		int readBytesLength = 0;
	    		inputStream = new BufferedInputStream(new FileInputStream(file));
	    		byteArrayOutputStream = new ByteArrayOutputStream();
				// Copies 1024-byte chunks until read returns -1 at end of file.
				while((readBytesLength = inputStream.read(tempBytes)) != -1){
					byteArrayOutputStream.write(tempBytes, 0, readBytesLength);
				}
				// Decodes as UTF-8, which matches what getBytes() writes, since UTF-8 is Android's
				// default charset.
				result = new String(byteArrayOutputStream.toByteArray(),Charset.forName("utf-8"));
			} catch (Exception e) {
				// On failure result stays an empty string; the e() call can itself append a line
				// to today's file.
				e(TAG,"读取日志文件的时候出现异常！原因："+e.getMessage());
			}finally{
				if(inputStream != null){
					 try {
						inputStream.close();
					} catch (IOException e) {
						 e(TAG,"读取日志文件关闭inputStream的时候出现异常！");
					}
				}
				if(byteArrayOutputStream != null){
					 try {
						 byteArrayOutputStream.close();
					} catch (IOException e) {
						 e(TAG,"读取日志文件关闭byteArrayOutputStream的时候出现异常！");
					}
				}
			}
    	}	
		return result;
    }
    
    /**
     * Returns silently when storage isn't mounted; otherwise appends one line to the file for
     * today's date.
     */
    private static void writeLogToFile(ELogLevel logLevel,String tag,String msg){
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断是否有sdcard；
	        return ;
	    }
    	Date nowtime = new Date();
    	// Runs before the write, so the first write of the process triggers the purge.
    	delFile(nowtime);
    	// For example, e("Net","timeout") writes the ERROR label, the time text from fmtOnlyTime,
    	// [Net] - timeout, and a newline.
    	String needWriteMessage =   "［"+logLevel.getInfo()+"] "+StrConvertTool.fmtOnlyTime(nowtime)+" ["+ tag+ "] - " + msg + "\n"; 
    	File file = new File(LOG_PATH_SDCARD_DIR,LOGFILE_NAME+"_"+StrConvertTool.fmtDate(nowtime)+".txt");
    	FileOutputStream fileOutputStream = null;
    	try {
			// Missing folders, including the Log folder and its ancestors, are created through
			// mkDir before the file is opened.
			if(!file.getParentFile().exists()){
				mkDir(file.getParentFile());
			}
			// true opens in append mode, so each call adds to the day's file instead of replacing
			// it.
			fileOutputStream = new FileOutputStream(file,true);
			fileOutputStream.write(needWriteMessage.getBytes());
		} catch (Exception e) {
			// Calls Log.e directly rather than e(), so a failed write does not call writeLogToFile
			// again.
			Log.e(tag, "写日志出现问题！原因："+e.getMessage());
		}finally{
			if(fileOutputStream != null){try {
				fileOutputStream.close();
			} catch (IOException e) {
			}}
		}
    }
    /**
     * 递归创建文件夹
     * @param file
     */
    private static void mkDir(File file){
    	// Recurses upward until it finds an existing parent, then creates each level on the way
    	// back down; failures are only logged to logcat, never thrown.
    	if(file.getParentFile().exists()){
    		boolean mkDirFlag = file.mkdir();
    		if(!mkDirFlag){
    			Log.e(TAG, "创建文件夹失败！");
    		}
    	}else{
    		mkDir(file.getParentFile());
    		boolean mkDirFlag = file.mkdir();
    		if(!mkDirFlag){
    			Log.e(TAG, "创建文件夹失败！");
    		}
    	}
    }
   /**
	 *<br> 方法说明：删除LOG_PATH_SDCARD_DIR中超过保留天数的日志文件；
	 *<br> 输入参数：当前时间；
	 *<br> 返回类型：
	 */
	private static void delFile(Date date){
		// Runs its body once per process because of the flag set at the end.
		if(!IS_ALREADY_DELETE_FILE){
			File dir = new File(LOG_PATH_SDCARD_DIR);
			if(dir.exists()){
				File[] fileNameArr = new File(LOG_PATH_SDCARD_DIR).listFiles();
				// A negative day count moves back from the current date; with 7 days the cutoff is
				// the date seven days earlier.
				Date lastRetainTime = DateUtil.GoDate(date,0-SDCARD_LOG_FILE_SAVE_DAYS); 
				String lastRetainFileName = LOGFILE_NAME+"_"+StrConvertTool.fmtDate(lastRetainTime)+".txt";
				for(int i = 0 ; i < fileNameArr.length ; i++){
					// Checks every entry in the folder, whatever its name, as a plain string
					// against the cutoff name and deletes those that sort lower; the file for the
					// cutoff date itself is kept.
					if(fileNameArr[i].getName().compareTo(lastRetainFileName)<0){
						fileNameArr[i].delete();
					}
				}
			}
			// Set even when the folder doesn't exist yet, so a folder created later is not purged
			// in this process.
			IS_ALREADY_DELETE_FILE = true;
		}
	}
  
}
