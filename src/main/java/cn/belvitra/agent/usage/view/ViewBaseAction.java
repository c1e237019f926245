package cn.belvitra.agent.usage.view;

/**
 * A dropdown view of ExpandTabView, told when its panel opens and closes.
 */
public interface ViewBaseAction {
	/** The panel holding this view has opened. */
	void show();

	/** The panel holding this view has closed. */
	void hide();
}
