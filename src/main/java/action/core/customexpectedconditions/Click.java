/*
 * Wait condition that finds the element and calls the driver's native click on it, returning true
 * once the click goes through so a polling wait ends.
 */
package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class Click implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	
	public Click(WebDriver driver, By elementBy) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		driver.findElement(elementBy).click();
		return true;
	}
}
