package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

/**
 * Wait condition that types the given characters into the located element without clearing it
 * first, so text is appended; the test turns "start" into "start more".
 */
public final class InputText implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	private CharSequence characterSequence;
	
	public InputText(WebDriver driver, By elementBy, CharSequence characterSequence) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
		this.characterSequence = characterSequence;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		driver.findElement(elementBy).sendKeys(characterSequence);
		return true;
	}
}
