/*
 * Callback interface with one method, endAbs, which takes no arguments and returns nothing.
 */
package cn.belvitra.agent.module.index.view;

public  interface endInterface {
	 public void endAbs();

}
