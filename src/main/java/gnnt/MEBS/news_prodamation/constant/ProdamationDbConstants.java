/*
 * Names the prodamation table, its columns and SQL pieces as implicitly public static final
 * strings.
 */
package gnnt.MEBS.news_prodamation.constant;

/**
 * 告示列表数据表格提供的SQL表名、列名和常用SQL语句常量。
 */
public interface ProdamationDbConstants {
	String PRODAMATION_TABLE = "prodamation";
	String NOTICE_ID_COLUMN = "noticeID";
	String MARKET_ID_COLUMN = "marketID";
	String NUMBER_COLUMN = "number";
	String MARKET_NAME_COLUMN = "marketName";
	String TYPE_COLUMN = "type";
	String URL_COLUMN = "url";
	String TIME_COLUMN = "time";
	String TITLE_COLUMN = "title";
	String STATE_COLUMN = "state";

	// SQL 语句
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
