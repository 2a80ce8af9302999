package calrodor;

/* for each slideElement to be edited we have a provider to show the tool panel
 */

public interface ToolPanelProvider {
	/**
	 * Opens the editing panel for the given text element.
	 */
	void showTextPanel(Text textBox);
	void showBoxPanel(Box box);
	void showCropPanel();
	void hidePanels();
}
