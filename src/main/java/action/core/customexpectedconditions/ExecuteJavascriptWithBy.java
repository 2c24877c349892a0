package action.core.customexpectedconditions;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

/**
 * Wait condition that runs the given script in the page with the located element passed as its
 * first argument, so the script reaches it as arguments[0]; returns true once the script has run,
 * whatever the script returned.
 */
public final class ExecuteJavascriptWithBy implements ExpectedCondition<Boolean> {
	
	private WebDriver driver;
	private String script;
	private By elementBy;
	
	public ExecuteJavascriptWithBy(WebDriver driver, String script, By elementBy) {
		super();
		this.driver = driver;
		this.script = script;
		this.elementBy = elementBy;
	}

	@Override
	public Boolean apply(WebDriver driver) {
		((JavascriptExecutor) driver).executeScript(script, driver.findElement(elementBy));
		return true;
	}
}
