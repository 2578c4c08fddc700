/*
 * Compile-time switch; DEBUG is false, so debug-only branches stay off.
 */
package gnnt.MEBS.FrameWork87;

public final class BuildFlags {

  public static final boolean DEBUG = false;
}
