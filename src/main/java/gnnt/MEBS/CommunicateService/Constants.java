/*
 * Holds the base action name used to bind the framework service.
 */
package gnnt.MEBS.CommunicateService;

public class Constants {

	public final static String FRAMEWORK_SERVICE = "gnnt.MEBS.FrameWork.services.FrameWorkService";
	
	public Constants() {
	}

}
