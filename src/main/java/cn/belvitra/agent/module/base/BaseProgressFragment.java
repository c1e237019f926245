/*
 * Subclasses ProgressFragment without adding or overriding any member.
 */
package cn.belvitra.agent.module.base;

public class BaseProgressFragment extends ProgressFragment {
}
