package action.configurations;

/**
 * Toggles for what every action does before it acts. Both are on in a new instance.
 */
public class ActionPerformerConfigurations {
	private boolean scroll = true;
	private boolean highlightElement = true;

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	public boolean isHighlightElement() {
		return highlightElement;
	}

	public void setHighlightElement(boolean highlightElement) {
		this.highlightElement = highlightElement;
	}
}
