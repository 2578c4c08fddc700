/*
 * Declares an empty class with no fields or methods.
 */
package gnnt.MEBS.FrameWork.VO;

public class SingleLogonInfo {
}
