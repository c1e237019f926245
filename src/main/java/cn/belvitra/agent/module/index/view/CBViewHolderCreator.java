/*
 * Factory interface whose single method, createHolder, returns a holder of the generic type.
 */
package cn.belvitra.agent.module.index.view;

public interface CBViewHolderCreator<Holder> {
	public Holder createHolder();
}
