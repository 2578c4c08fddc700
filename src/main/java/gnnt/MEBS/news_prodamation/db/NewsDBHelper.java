/*
 * Opens the local SQLite file that holds news categories and cached news items, and creates both
 * tables the first time it is opened. NewsModel rows are keyed by model_id. News rows get an
 * auto-incremented _id and a unique_key column, whose UNIQUE constraint makes a repeated insert of
 * the same item fail instead of storing a second copy.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.news_prodamation.constant.NewsDbConstants;

public class NewsDBHelper extends SQLiteOpenHelper implements NewsDbConstants
{
    private final static String TAG = "NewsDBHelper";
    
    private final static String DB_NAME = "News.db";

    /**
     * Raising this number makes the platform call onUpgrade on existing installs instead of
     * onCreate.
     */
    private final static int DB_VERSION = 2;

    public NewsDBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        /*
         * 创建数据库表
         */
        GnntLog.i(TAG, "创建数据库表");
        db.execSQL("CREATE TABLE IF NOT EXISTS NewsModel(model_id INTEGER PRIMARY KEY, model_name VARCHAR, model_server_order INTEGER, model_user_order INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS News(_id integer PRIMARY KEY AUTOINCREMENT, news_id INTEGER, model_id INTEGER, title VARCHAR, intro VARCHAR, image_url VARCHAR, detail_url VARCHAR, create_time VARCHAR, unique_key VARCHAR UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        /*
         * 更新数据库表
         */
        GnntLog.i(TAG, "更新数据库表");
        try
        {
            // An upgrade only empties the cached news rows. No table is dropped or altered, so
            // both schemas and all NewsModel rows stay as they are.
            String sql = "DELETE FROM News";
            db.execSQL(sql);
        }
        catch(Exception ex)
        {
            GnntLog.e(TAG, ex.getMessage());
        }
    }
}
