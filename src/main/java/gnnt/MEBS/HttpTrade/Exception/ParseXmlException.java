/*
 * Unchecked exception holding just a message, so no throws clause is needed to raise it.
 */
package gnnt.MEBS.HttpTrade.Exception;

public class ParseXmlException extends RuntimeException {
	private static final long serialVersionUID = -904817018358001992L;

	public ParseXmlException(String msg) {
		super(msg);
	}
}
