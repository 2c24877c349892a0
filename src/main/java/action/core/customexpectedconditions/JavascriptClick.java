package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

/**
 * Wait condition that clicks the located element through page script, arguments[0].click(), so the
 * element need only be present, not visible; the test clicks a hidden element this way.
 */
public final class JavascriptClick implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private By elementBy;
	
	public JavascriptClick(WebDriver driver, By elementBy) {
		super();
		this.driver = driver;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		((JavascriptExecutor) driver).executeScript("arguments[0].click();", driver.findElement(elementBy));
		return true;
	}
}
