/*
 * Declares only a class-name tag and an abstract one-byte protocol number, with no serialization
 * of its own.
 */
package gnnt.MEBS.QuotationF.requestVO.http;

public abstract class HttpRequestVO
{
    protected String tag = getClass().getName();
    
    /** 协议号 由子类来实现 */
    public abstract byte getProtocolName();
}
