package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.Select;

/**
 * Wait condition that picks, in the located select element, the option shown with the given text.
 */
public final class SelectOption implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	private String optionVisibleText;
	
	public SelectOption(WebDriver driver, By elementBy, String optionVisibleText) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
		this.optionVisibleText = optionVisibleText;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		// selectByVisibleText throws NoSuchElementException when no option shows that text, so
		// nothing is chosen and true is not returned.
		new Select(driver.findElement(elementBy)).selectByVisibleText(optionVisibleText);
		return true;
	}
}
