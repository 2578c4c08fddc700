/*
 * Unchecked exception that carries only a message string, so methods can throw it without
 * declaring it.
 */
package gnnt.MEBS.HttpTrade.Exception;

public class CommunicateException extends RuntimeException {
	private static final long serialVersionUID = -1428291284979411161L;

	public CommunicateException(String msg) {
		super(msg);
	}
}
