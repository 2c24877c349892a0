/*
 * Selenium wait condition that turns true once the element found by the stored locator is both
 * displayed and enabled.
 */
package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class FindClickableElement implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	
	public FindClickableElement(WebDriver driver, By elementBy) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		// The && short-circuits, so the second lookup and isEnabled run only when the element is
		// displayed.
		return driver.findElement(elementBy).isDisplayed() && driver.findElement(elementBy).isEnabled();
	}
	
	
}
