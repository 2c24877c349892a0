/*
 * Wait condition that finds the element by its locator, moves the pointer onto it and clicks there
 * in one Actions chain, then returns true so a wait polling it stops after the first successful
 * click.
 */
package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class ActionsClick implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	
	public ActionsClick(WebDriver driver, By elementBy) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		WebElement element = driver.findElement(elementBy);
		new Actions(driver).moveToElement(element).click().perform();
		return true;
	}
}
