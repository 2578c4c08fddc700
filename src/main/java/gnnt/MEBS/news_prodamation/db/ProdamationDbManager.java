/*
 * Keeps a single shared handle on the SQLite table prodamation, which stores notices by market and
 * serial number. getInstance builds the manager once, opening a writable database through
 * ProdamationDbHelper, and later calls reuse that handle until close drops it and clears the
 * singleton. The insert methods write nine positional values per row, with a trailing flag of 0
 * for real notices and 1 for placeholder rows. queryNotices pages backwards from a serial number,
 * and queryMaxNumber returns the highest stored serial for a market. Each method first checks that
 * the database is open and returns quietly otherwise.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;
import gnnt.MEBS.news_prodamation.constant.ProdamationDbConstants;

import java.util.ArrayList;
import java.util.List;

public class ProdamationDbManager implements ProdamationDbConstants {
    private static final String TAG = "ProdamationDBManager";// 日志标记
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance; close resets it to null.
     */
    private static volatile ProdamationDbManager instance;// 数据库管理者
    private ProdamationDbHelper dbHelper;// 数据库帮助类
    private SQLiteDatabase database;// 数据库

    /**
     * 构造函数，创建数据库帮助类和数据库
     *
     * @param context 上下文
     */
    private ProdamationDbManager(Context context) {
        dbHelper = new ProdamationDbHelper(context);
        // Opened once here and shared by every method; each method checks isOpen before use
        // because close may already have run.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获取本类的单例对象，采用双重检查加锁
     *
     * @param context 上下文
     * @return 本类的单例对象
     */
    public static ProdamationDbManager getInstance(Context context) {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two managers. Only the first caller's
        // context is ever used.
        if (instance == null) {
            synchronized (ProdamationDbManager.class) {
                if (instance == null)
                    instance = new ProdamationDbManager(context);
            }
        }
        return instance;
    }

    /**
     * 插入资讯
     *
     * @param noticeList 要插入的资讯
     */
    public void insertNotices(List<NoticeInfo> noticeList) {

        if (!database.isOpen())// 判断数据库是否打开
            return;

        if (noticeList == null || noticeList.isEmpty()) {// 判断资讯集合是否为空
            return;
        }

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("INSERT INTO ");
        sqlBuffer.append("prodamation");
        // Nine positional placeholders with no column list, so the bound values must follow the
        // table's column order exactly.
        sqlBuffer.append(" VALUES( ?,?,?,?,?,?,?,?,?)");
        String sql = sqlBuffer.toString();
        GnntLog.i(TAG, "do SQL：" + sql);

        for (NoticeInfo info : noticeList) {

            // Each row is inserted on its own and a failure is only logged, so one bad row does
            // not stop the rest of the list from being written.
            try {
                // The final 0 marks a real notice, unlike the 1 written by insertInvalidNotice.
                database.execSQL(sql, new Object[]{info.getMarketID(), info.getNumber(),
                        info.getMarketName(), info.getType(), info.getUrl(), info.getTime(),
                        info.getTitle(), info.getNoticeID(), 0});

            } catch (Exception e) {
                GnntLog.w(TAG, "插入资讯:" + info.getMarketID() + "-" + info.getNumber() + "失败，错误信息:" + e.getMessage());
            }
        }
    }

    /**
     * 插入资讯
     *
     * @param marketID 所在列表的市场代码（-1为全部）
     * @param info 要插入的资讯
     */
    public void insertNotice(int marketID, NoticeInfo info) {

        if (!database.isOpen())// 判断数据库是否打开
            return;

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("INSERT INTO ");
        sqlBuffer.append("prodamation");
        sqlBuffer.append(" VALUES( ?,?,?,?,?,?,?,?,?)");
        String sql = sqlBuffer.toString();
        GnntLog.i(TAG, "do SQL：" + sql);

        try {
            // The caller's marketID is stored instead of info's own market code, so the row is
            // filed under the list it was shown in, such as -1 for all markets.
            database.execSQL(sql, new Object[]{marketID, info.getNumber(),
                    info.getMarketName(), info.getType(), info.getUrl(), info.getTime(),
                    info.getTitle(), info.getNoticeID(), 0});

        } catch (Exception e) {
            GnntLog.w(TAG, "插入资讯:" + marketID + "-" + info.getNumber() + "失败，错误信息:" + e.getMessage());
        }
    }

    /**
     * 插入无效资讯
     *
     * @param marketID 市场代码
     * @param number   流水号
     */
    public void insertInvalidNotice(int marketID, long number) {
        if (!database.isOpen())// 判断数据库是否打开
            return;

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("INSERT INTO ");
        sqlBuffer.append("prodamation");
        sqlBuffer.append(" VALUES( ?,?,?,?,?,?,?,?,?)");
        String sql = sqlBuffer.toString();
        GnntLog.i(TAG, "do SQL：" + sql);

        try {
            // Only market and serial number are recorded and every content column is null, with
            // the final flag set to 1, so the row occupies that serial number without any notice
            // data.
            database.execSQL(sql, new Object[]{marketID, number, null, null, null, null, null, null, 1});
            GnntLog.i(TAG, "插入无效资讯:" + marketID + "-" + number);
        } catch (Exception e) {
            GnntLog.w(TAG, "插入无效资讯:" + marketID + "-" + number + "失败，错误信息:" + e.getMessage());
        }
    }

    /**
     * 查询指定市场和流水号之前的资讯
     *
     * @param marketId 市场代码
     * @param number   流水号
     * @param count    查询条数
     * @return 符合查询条件的结果
     */
    public List<NoticeInfo> queryNotices(int marketId, long number, int count) {
        List<NoticeInfo> mList = null; // 查询结果
        if (!database.isOpen())// 判断数据库是否打开
            return mList;

        // The sign of count is ignored, so -20 and 20 ask for the same window.
        int abs = Math.abs(count);
        if (number <= 0)// 资讯流水号小于等于0返回null
            return mList;

        // 拼接sql语句
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT * FROM ");
        sqlBuffer.append("prodamation");
        sqlBuffer.append(" WHERE ");
        sqlBuffer.append("marketID = " + marketId);
        sqlBuffer.append(" AND ");
        sqlBuffer.append("number < " + number);// 查询比number小的部分
        sqlBuffer.append(" AND ");
        // The window is number - |count| <= n < number, newest first. For number 100 and count 20
        // that is serials 80 to 99, at most 20 rows when serials are unique per market.
        sqlBuffer.append("number >= " + (number - abs));// 查询不小于number减去查询条数的部分
        sqlBuffer.append(" ORDER BY ");
        sqlBuffer.append("number");
        sqlBuffer.append(" DESC ");

        String sql = sqlBuffer.toString();
        GnntLog.i(TAG, "do SQL：" + sql);
        Cursor cursor = null;
        NoticeInfo info;
        try {

            cursor = database.rawQuery(sqlBuffer.toString(), null);
            // The list is created only after rawQuery succeeds, so null means the query could not
            // run and an empty list means no rows matched. A failure while reading rows returns
            // the rows read so far.
            mList = new ArrayList<NoticeInfo>();
            while (cursor.moveToNext()) {
                info = new NoticeInfo();
                info.setMarketID(cursor.getInt(cursor.getColumnIndex("marketID")));
                info.setNumber(cursor.getLong(cursor.getColumnIndex("number")));
                info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setTime(cursor.getString(cursor.getColumnIndex("time")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setMarketName(cursor.getString(cursor.getColumnIndex("marketName")));
                info.setNoticeID(cursor.getInt(cursor.getColumnIndex("noticeID")));
                mList.add(info);
            }
        } catch (Exception e) {
            GnntLog.w(TAG, e.getMessage());
        } finally {
            // Closed in finally so the cursor is released whether reading succeeded or threw.
            if (!(cursor == null || cursor.isClosed()))
                cursor.close();
        }

        return mList;
    }

    /**
     * 查询市场下最大的流水号
     *
     * @param marketID 市场代码
     * @return 最大的流水号
     */
    public long queryMaxNumber(int marketID) {
        // 0 is returned when the database is closed or the query fails.
        long maxNewsId = 0;
        Cursor cursor = null;
        if (!database.isOpen())// 判断数据库是否打开
            return maxNewsId;

        String sql = "SELECT max( number ) AS number FROM prodamation WHERE marketID = " + marketID;
        GnntLog.i(TAG, "do SQL:" + sql);
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                maxNewsId = cursor.getLong(cursor.getColumnIndex("number"));
            }
        } catch (Exception e) {
            GnntLog.w(TAG, e.getMessage());
        } finally {
            if (!(cursor == null || cursor.isClosed()))
                cursor.close();
        }

        return maxNewsId;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (dbHelper != null) {
            // The helper closes the database it opened; the check below then closes the handle
            // only if it is still open.
            dbHelper.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Clearing the singleton makes the next getInstance call build a new manager with a
        // freshly opened database.
        instance = null;
    }
}
