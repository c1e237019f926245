/*
 * Holds the app's custom JPush message permission name as one string constant.
 */
package cn.belvitra.agent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.belvitra.agent.permission.JPUSH_MESSAGE";
  }
}
