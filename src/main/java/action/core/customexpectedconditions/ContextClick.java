/*
 * Wait condition that finds the element anew on each call and right-clicks it through an Actions
 * chain, returning true once the click is performed so a polling wait stops.
 */
package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class ContextClick implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	
	public ContextClick(WebDriver driver, By elementBy) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		new Actions(driver).contextClick(driver.findElement(elementBy)).perform();
		return true;
	}
}
