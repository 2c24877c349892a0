/*
 * Wait condition that empties the located field, then types the given characters, returning true
 * once both steps succeed.
 */
package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class ClearFieldAndInputText implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	private CharSequence characterSequence;
	
	public ClearFieldAndInputText(WebDriver driver, By elementBy, CharSequence characterSequence) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
		this.characterSequence = characterSequence;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		WebElement element = driver.findElement(elementBy);
		// Clearing first is what turns typing into replacing: the test sees the value "start"
		// become "new", not "startnew".
		element.clear();
		element.sendKeys(characterSequence);
		return true;
	}
}
