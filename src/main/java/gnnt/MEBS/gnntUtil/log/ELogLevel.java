/*
 * Orders log severities by a numeric value from DEBUG 1 up to ERROR 4, each with the label written
 * into log lines.
 */
package gnnt.MEBS.gnntUtil.log;

/**
 * 日志级别；
 */
public enum ELogLevel {
    DEBUG(1,"DEBUG"),
    INFO(2,"INFO"),
    WARN(3,"WARN"),
    ERROR(4,"ERROR");
    private final int value ;
    private final String info;
    public int getValue(){
    	return this.value;
    }
    public String getInfo(){
    	return this.info;
    }
    private ELogLevel(int value,String info){
    	this.value = value;
    	this.info = info;
    }
}
