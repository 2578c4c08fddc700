/*
 * Creates a separate SQLite database named prodamation with a single table. Its rows are keyed by
 * the pair marketID and number, so a number may repeat across markets but only once within a
 * market.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.news_prodamation.constant.ProdamationDbConstants;

public class ProdamationDbHelper extends SQLiteOpenHelper implements ProdamationDbConstants
{
    /**
     * onUpgrade is empty, so raising this number only updates the stored version and leaves the
     * table and its rows as they are.
     */
    private static final int DB_VERSION = 1;

    public ProdamationDbHelper(Context context)
    {
        super(context, "prodamation", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        /*
         * 创建数据库表
         */
        String sql = "CREATE TABLE IF NOT EXISTS prodamation(marketID INTEGER , number INTEGER ,marketName text,"
                + "type INTEGER,url text,time text,title text,noticeID INTEGER,state INTEGER,"
                + "Primary Key (marketID, number))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
