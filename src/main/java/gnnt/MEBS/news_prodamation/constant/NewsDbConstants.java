/*
 * Holds table names, column names and SQL fragments for four news tables. They are implicitly
 * public static final strings, meant to be joined into statements.
 */
package gnnt.MEBS.news_prodamation.constant;

public interface NewsDbConstants {

	// ********** NewsAD表相关常量
	String NEWS_AD_TABLE = "NewsAD";
	String MODEL_ID_COLUMN = "model_id";
	String AD_ID_COLUMN = "ad_id";
	String AD_IMAGE_URL_COLUMN = "image_url";
	String ANDROID_URL_COLUMN = "android_url";
	String IOS_URL_COLUMN = "ios_url";

	// ********** NewsTop表相关常量
	String NEWS_TOP_TABLE = "NewsTop";
	/**
	 * Some column names repeat across tables, such as model_id and image_url, so the same string
	 * appears under different constant names.
	 */
	String TOP_MODEL_ID_COLUMN = "model_id";
	String TOP_ID_COLUMN = "top_id";
	String TITLE_COLUMN = "title";
	String INTRO_COLUMN = "intro";
	String IMAGE_URL_COLUMN = "image_url";
	String DETAIL_URL_COLUMN = "detail_url";

	// ********** News表相关常量
	String NEWS_TABLE = "News";
	String NEWS_MODEL_ID_COLUMN = "model_id";
	String NEWS_ID_COLUMN = "news_id";
	String NEWS_TITLE_COLUMN = "title";
	String NEWS_INTRO_COLUMN = "intro";
	String NEWS_IMAGE_URL_COLUMN = "image_url";
	String NEWS_DETAIL_URL_COLUMN = "detail_url";
	String CREATE_TIME_COLUMN = "create_time";
	String UNIQUE_KEY_COLUMN = "unique_key";

	// ********** NewsModel表相关字段
	String NEWS_MODEL_TABLE = "NewsModel";
	String MODEL_ID_FIELD = "model_id";
	String MODEL_NAME_COLUMN = "model_name";
	String MODEL_SERVER_ORDER_COLUMN = "model_server_order";
	String MODEL_USER_ORDER_COLUMN = "model_user_order";

	// ********** SQL 语句
	String SQL_INSERT_INTO = "INSERT INTO ";
	String SQL_DELETE_FROM = "DELETE FROM ";
	String SQL_DROP_TABLE = "DROP TABLE";
	String SQL_SELECT = "SELECT ";
	String SQL_SELECT_ALL_FROM = "SELECT * FROM ";
	String SQL_WHERE = " WHERE ";
	String SQL_AND = " AND ";
	String SQL_ORDER_BY = " ORDER BY ";
	String SQL_DESC = " DESC ";
	String SQL_LIMIT = " LIMIT ";
}
