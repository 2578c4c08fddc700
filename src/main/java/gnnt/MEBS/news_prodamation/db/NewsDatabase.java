/*
 * Holds one writable connection to the news database behind a lazily created, process-wide
 * instance, and provides the reads and writes for news categories and cached news items.
 * Categories are split by the sign of model_user_order: positive values form the user's chosen
 * list in that order, and negative values mark hidden categories, which are listed in server
 * order. Each news row carries a key built from its category and news id, so re-inserting an item
 * that is already cached fails and is only logged. Paged reads walk backwards from the highest
 * cached news_id of a category. close() drops the instance, so the next getInstance call opens a
 * fresh connection.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO.News;
import gnnt.MEBS.news_prodamation.constant.NewsDbConstants;

import java.util.ArrayList;
import java.util.List;

public class NewsDatabase implements NewsDbConstants
{
    private final static String TAG = "NewsDBManager";

    /**
     * Creates or upgrades the schema when the connection is first opened; it is kept so close()
     * can release it.
     */
    private NewsDBHelper dbHelper;

    /**
     * Opened once in the constructor and shared by every method. Each method checks isOpen()
     * first, and after close() it returns its default (null, false, -1, an empty list or nothing)
     * without touching SQLite.
     */
    private SQLiteDatabase database;

    /**
     * Cleared by close(), which lets the next getInstance call build a new connection.
     */
    private static volatile NewsDatabase instance;

    /**
     * Private so callers must go through getInstance; the getWritableDatabase call here is what
     * triggers onCreate or onUpgrade on first open.
     */
    private NewsDatabase(Context context)
    {
        dbHelper = new NewsDBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The outer null check skips the lock once an instance exists. The inner check stops a thread
     * that waited on the lock from building a second instance. The context passed on later calls
     * is ignored.
     */
    public static NewsDatabase getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized(NewsDatabase.class)
            {
                if(instance == null)
                {
                    instance = new NewsDatabase(context);
                }
            }
        }
        return instance;
    }

    // 模块 操作
    public void insertNewsModes(List<NewsMode> newsModeList)
    {
        // Each category is inserted with its values in column order: id, name, server order, user
        // order. The list must not be null.
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("INSERT INTO ");
            sqlBuffer.append("NewsModel");
            sqlBuffer.append(" VALUES(?, ?, ?, ?)");
            String sql = sqlBuffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);

            // The statements are not wrapped in a transaction, so each row commits on its own. A
            // failing row, such as one whose model_id already exists, is logged and skipped, and
            // the remaining rows are still inserted.
            for(NewsMode newsMode : newsModeList)
            {
                try
                {
                    database.execSQL(sql,
                            new Object[] { newsMode.getID(), newsMode.getName(),
                                    newsMode.getServerOrderId(), newsMode.getUserOrderId() });
                }
                catch(Exception ex)
                {
                    GnntLog.w(TAG, "插入板块:" + newsMode.getID() + "-" + newsMode.getName() + " 失败，错误信息为:"
                            + ex.getMessage());
                }
            }
        }
    }

    public boolean deleteNewsModes()
    {
        boolean isSuccessful = false;
        // Removes every category row but leaves cached News rows untouched. Returns true only when
        // the statement ran without an exception, and false when it threw or the database was
        // closed.
        if(database.isOpen())
        {
            try
            {
                String sql = "DELETE FROM NewsModel";
                GnntLog.i(TAG, "do SQL:" + sql);
                database.execSQL(sql);
                isSuccessful = true;
            }
            catch(Exception ex)
            {
                isSuccessful = false;
                GnntLog.w(TAG, ex.getMessage());
            }
        }
        return isSuccessful;
    }

    public List<NewsMode> getAllModes()
    {
        List<NewsMode> mList = null;
        // Returns every category in ascending server order. The result is null when the database
        // is closed or the query itself throws. Because the list is created before the loop, a row
        // that throws while being read leaves a partial list.
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM ");
            sqlBuffer.append("NewsModel");
            sqlBuffer.append(" ORDER BY ");
            sqlBuffer.append("model_server_order");

            Cursor cursor = null;
            try
            {
                cursor = database.rawQuery(sqlBuffer.toString(), null);
                mList = new ArrayList<NewsMode>();
                while(cursor.moveToNext())
                {
                    NewsMode newsModel = new NewsMode();
                    // model_id is read as an int and turned back into the string form that
                    // NewsMode uses for its id.
                    newsModel.setID(String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("model_id"))));
                    newsModel.setName(cursor.getString(cursor
                            .getColumnIndex("model_name")));
                    newsModel.setServerOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_server_order")));
                    newsModel.setUserOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_user_order")));
                    mList.add(newsModel);
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                // Closing in finally releases the cursor even when reading a row threw.
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return mList;
    }

    public List<NewsMode> getUserModes()
    {
        List<NewsMode> mList = null;
        // Only rows with model_user_order above zero are selected, sorted by that value. For
        // example, user orders 1, 2 and 3 set via updateUserOrder give that display order. A row
        // with 0 appears neither here nor in getHiddenModes.
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM ");
            sqlBuffer.append("NewsModel");
            sqlBuffer.append(" WHERE ");
            sqlBuffer.append("model_user_order > 0");
            sqlBuffer.append(" ORDER BY ");
            sqlBuffer.append("model_user_order");

            Cursor cursor = null;
            try
            {
                cursor = database.rawQuery(sqlBuffer.toString(), null);
                mList = new ArrayList<NewsMode>();
                while(cursor.moveToNext())
                {
                    NewsMode newsModel = new NewsMode();
                    newsModel.setID(String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("model_id"))));
                    newsModel.setName(cursor.getString(cursor
                            .getColumnIndex("model_name")));
                    newsModel.setServerOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_server_order")));
                    newsModel.setUserOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_user_order")));
                    mList.add(newsModel);
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return mList;
    }

    public List<NewsMode> getHiddenModes()
    {
        List<NewsMode> mList = null;
        // Hidden categories are those with a negative user order. They are sorted by server order
        // rather than by the negative value.
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM ");
            sqlBuffer.append("NewsModel");
            sqlBuffer.append(" WHERE ");
            sqlBuffer.append("model_user_order < 0");
            sqlBuffer.append(" ORDER BY ");
            sqlBuffer.append("model_server_order");

            Cursor cursor = null;
            try
            {
                cursor = database.rawQuery(sqlBuffer.toString(), null);
                mList = new ArrayList<NewsMode>();
                while(cursor.moveToNext())
                {
                    NewsMode newsModel = new NewsMode();
                    newsModel.setID(String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("model_id"))));
                    newsModel.setName(cursor.getString(cursor
                            .getColumnIndex("model_name")));
                    newsModel.setServerOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_server_order")));
                    newsModel.setUserOrderId(cursor.getInt(cursor
                            .getColumnIndex("model_user_order")));
                    mList.add(newsModel);
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return mList;
    }

    public void updateUserOrder(String modelId, int userOrder)
    {
        // Sets model_user_order for the category whose id string matches. A positive value moves
        // it into getUserModes at that rank, and a negative one moves it into getHiddenModes.
        if(database.isOpen())
        {
            ContentValues values = new ContentValues();
            values.put("model_user_order", userOrder);
            try
            {
                // The number of rows changed is not checked, so an unknown id silently updates
                // nothing.
                database.update("NewsModel", values, "model_id = ?",
                        new String[] { modelId });
            }
            catch(Exception ex)
            {
                GnntLog.i(TAG, "修改用户排序失败：" + ex.getMessage());
            }
        }
    }

    // 新闻 操作
    public void insertNewsList(int modelId, List<News> newsList)
    {
        // A null or empty list is ignored. The null first value lets SQLite assign _id. unique_key
        // is built as M, the category, N, then the news id; for example, category 3 and news 120
        // give M3N120.
        if(database.isOpen() && newsList != null && !newsList.isEmpty())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("INSERT INTO ");
            sqlBuffer.append("News");
            sqlBuffer.append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = sqlBuffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);

            // An item already cached under the same key breaks the UNIQUE constraint and is logged
            // and skipped, so reloading a page keeps one copy of each item while still storing the
            // new ones.
            for(News news : newsList)
            {
                try
                {
                    database.execSQL(
                            sql,
                            new Object[] {
                                    null,
                                    news.getNewsID(),
                                    modelId,
                                    news.getTitle(),
                                    news.getIntro(),
                                    news.getImageUrl(),
                                    news.getDetailUrl(),
                                    news.getCreateTime(),
                                    "M" + modelId
                                            + "N"
                                            + news.getNewsID() });
                }
                catch(Exception ex)
                {
                    GnntLog.w(TAG, "插入资讯:" + modelId + "-" + news.getNewsID() + "失败，错误信息:"
                            + ex.getMessage());
                }
            }
        }
    }

    public void insertNews(int modelId, News news)
    {
        // Uses the same row layout and key as insertNewsList for a single item; a null item is
        // ignored.
        if(database.isOpen() && news != null)
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("INSERT INTO ");
            sqlBuffer.append("News");
            sqlBuffer.append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = sqlBuffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);

            try
            {
                database.execSQL(sql, new Object[] {
                        null,
                        news.getNewsID(),
                        modelId,
                        news.getTitle(),
                        news.getIntro(),
                        news.getImageUrl(),
                        news.getDetailUrl(),
                        news.getCreateTime(),
                        "M" + modelId
                                + "N" + news.getNewsID() });
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, "插入资讯:" + modelId + "-" + news.getNewsID() + "失败，错误信息:"
                        + ex.getMessage());
            }
        }
    }

    /**
     * 插入无效资讯
     * 
     * @param modelId
     *            模块ID
     * @param newsID
     *            新闻ID
     */
    public void insertInvalidNews(int modelId, long newsID)
    {
        // Stores a placeholder row with only the ids and the key set and every text column null.
        // Because it occupies the unique key, a later real insert of the same item is rejected. It
        // also counts toward getMaxNewsId, and queryNewsBefore returns it as a News with null
        // title, intro, urls and time.
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("INSERT INTO ");
            sqlBuffer.append("News");
            sqlBuffer.append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = sqlBuffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);

            try
            {
                database.execSQL(sql, new Object[] {
                        null,
                        newsID,
                        modelId,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "M" + modelId
                                + "N" + newsID });
                GnntLog.i(TAG, "插入无效资讯:" + modelId + "-" + newsID);
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, "插入无效资讯:" + modelId + "-" + newsID + "失败，错误信息:" + ex.getMessage());
            }
        }
    }

    public boolean deleteNewsByModel(int modelId)
    {
        boolean isSuccessful = false;
        // Deletes every cached news row of one category; the int id is written straight into the
        // SQL text. Returns true unless the statement threw or the database was closed.
        if(database.isOpen())
        {
            try
            {
                String sql = "DELETE FROM News WHERE model_id"
                        + " = " + modelId;
                GnntLog.i(TAG, "do SQL：" + sql);
                database.execSQL(sql);
                isSuccessful = true;
            }
            catch(Exception ex)
            {
                isSuccessful = false;
                GnntLog.w(TAG, ex.getMessage());
            }
        }
        return isSuccessful;
    }

    /**
     * 数据库中查询从 指定newsID开始 向早前查询的 指定 count条新闻记录
     * 
     * @param modelID
     *            模块ID
     * @param newsID
     *            新闻开始ID
     * @param count
     *            新闻条数
     */
    public List<News> queryNewsBefore(int modelID, long newsID, int count)
    {
        List<News> mList = null;
        if(database.isOpen())
        {
            // A negative count is taken as its magnitude, so -10 and 10 both ask for ten items.
            int number = Math.abs(count);
            // An id at or below zero has nothing before it, so null is returned without a query.
            if(newsID <= 0)
            {
                return mList;
            }

            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM ");
            sqlBuffer.append("News");
            sqlBuffer.append(" WHERE ");
            sqlBuffer.append("model_id = " + modelID);
            sqlBuffer.append(" AND ");
            // The range is chosen by id arithmetic, not by row count. For newsID 100 and count 10,
            // the bounds are news_id < 100 and news_id > 89, which covers ids 99 down to 90.
            sqlBuffer.append("news_id < " + newsID);
            sqlBuffer.append(" AND ");
            // Gaps in the cached ids give fewer than count items, and nothing below the lower
            // bound is fetched to fill them.
            sqlBuffer.append("news_id > " + (newsID - number - 1));
            sqlBuffer.append(" ORDER BY ");
            sqlBuffer.append("news_id");
            sqlBuffer.append(" DESC ");
            String sql = sqlBuffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);

            Cursor cursor = null;
            try
            {
                // Rows come back newest id first because of the DESC order. The category id is not
                // copied into the returned News objects.
                cursor = database.rawQuery(sqlBuffer.toString(), null);
                mList = new ArrayList<News>();
                while(cursor.moveToNext())
                {
                    News news = new News();
                    news.setNewsID(String.valueOf(cursor.getLong(cursor
                            .getColumnIndex("news_id"))));
                    news.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    news.setIntro(cursor.getString(cursor
                            .getColumnIndex("intro")));
                    news.setImageUrl(cursor.getString(cursor
                            .getColumnIndex("image_url")));
                    news.setDetailUrl(cursor.getString(cursor
                            .getColumnIndex("detail_url")));
                    news.setCreateTime(cursor.getString(cursor
                            .getColumnIndex("create_time")));
                    mList.add(news);
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return mList;
    }

    /**
     * 数据库中查询 指定modelID的、最新的count条新闻记录
     * 
     * @param modelID
     *            模块ID
     * @param count
     *            新闻条数
     */
    public List<News> queryLatestNews(int modelID, int count)
    {
        List<News> mList = null;
        // Adding one turns the maximum into an exclusive upper bound, so the newest item is
        // included. For example, a maximum of 57 with count 5 yields ids 57 down to 53.
        long newsID = getMaxNewsId(modelID) + 1;
        // A lookup result of 0 gives 1 here, and null is returned without a query. A result of -1
        // gives 0, which queryNewsBefore also answers with null.
        if(newsID != 1)
        {
            mList = queryNewsBefore(modelID, newsID, count);
        }
        return mList;
    }

    /**
     * 获取最大的新闻ID
     * 
     * @param modelId
     *            模块ID
     */
    public long getMaxNewsId(int modelId)
    {
        // -1 is returned when the database is closed or the query throws.
        long maxNewsId = -1;
        if(database.isOpen())
        {
            String sql = "SELECT max( news_id ) AS news_id FROM News WHERE model_id = " + modelId;
            GnntLog.i(TAG, "do SQL:" + sql);

            Cursor cursor = null;
            try
            {
                cursor = database.rawQuery(sql, null);
                // max() over no matching rows still yields one result row, so moveToFirst succeeds
                // whenever the query runs.
                if(cursor.moveToFirst())
                {
                    maxNewsId = cursor.getLong(cursor.getColumnIndex("news_id"));
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return maxNewsId;
    }

    /**
     * 默认搜索所有板块的title
     * 
     * @param key
     *            搜索关键字
     */
    public List<News> searchNewsByTitle(String key)
    {
        // Always returns a non-null list, which is empty when the database is closed or nothing
        // matches. Results span all categories.
        List<News> mList = new ArrayList<News>();
        if(database.isOpen())
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM ");
            sqlBuffer.append("News");
            sqlBuffer.append(" WHERE ");
            sqlBuffer.append("title");
            sqlBuffer.append(" ").append("like ").append("?");
            sqlBuffer.append(" ORDER BY ").append("news_id").append(" DESC ");

            Cursor cursor = null;
            try
            {
                // The key is bound as a parameter and wrapped in %, so it matches anywhere in the
                // title; a null key becomes the text "%null%". Placeholder rows with a null title
                // never match.
                cursor = database.rawQuery(sqlBuffer.toString(), new String[] { "%" + key + "%" });
                // On an empty result moveToFirst fails, isAfterLast is already true, and the loop
                // body never runs. moveToNext at the end of the body is what ends the loop.
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    News news = new News();
                    news.setNewsID(String.valueOf(cursor.getLong(cursor
                            .getColumnIndex("news_id"))));
                    news.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    news.setIntro(cursor.getString(cursor
                            .getColumnIndex("intro")));
                    news.setImageUrl(cursor.getString(cursor
                            .getColumnIndex("image_url")));
                    news.setDetailUrl(cursor.getString(cursor
                            .getColumnIndex("detail_url")));
                    news.setCreateTime(cursor.getString(cursor
                            .getColumnIndex("create_time")));
                    mList.add(news);
                    cursor.moveToNext();
                }
            }
            catch(Exception ex)
            {
                GnntLog.w(TAG, ex.getMessage());
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return mList;
    }

    public void close()
    {
        // The helper is closed first, and closing the helper also closes the connection it opened.
        // So the check below normally finds the database already closed.
        if(dbHelper != null)
        {
            dbHelper.close();
        }

        if(database != null)
        {
            if(database.isOpen())
            {
                database.close();
            }
        }
        // A caller still holding the old reference now sees isOpen() false and gets default
        // results, while getInstance builds a new connection.
        synchronized(NewsDatabase.class)
        {
            instance = null;
        }
    }
}
