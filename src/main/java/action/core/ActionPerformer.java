/*
 * Drives browser actions through a WebDriver. Each By action waits on the shared Wait until a
 * locating condition succeeds, then runs the optional scroll and highlight step, then waits again
 * on a condition that performs the action. String overloads turn a locator expression into a By
 * with LocatorUtils.getBy and delegate to the By version. Scroll and highlight are switched
 * through the ActionPerformerConfigurations object, which scrollAndHighlight reads on each call.
 * clickVerifyRepeat and clickIfPresent add their own retry loops on top of the wait's polling, and
 * several steps block the thread with fixed sleeps.
 */
package action.core;

import action.configurations.ActionPerformerConfigurations;
import action.core.customexpectedconditions.ActionsClick;
import action.core.customexpectedconditions.ClearFieldAndInputText;
import action.core.customexpectedconditions.Click;
import action.core.customexpectedconditions.ContextClick;
import action.core.customexpectedconditions.DoubleClick;
import action.core.customexpectedconditions.ExecuteJavascriptWithBy;
import action.core.customexpectedconditions.FindClickableElement;
import action.core.customexpectedconditions.FindElement;
import action.core.customexpectedconditions.InputText;
import action.core.customexpectedconditions.JavascriptClick;
import action.core.customexpectedconditions.SelectOption;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Wraps a WebDriver in retried actions. Action methods return this so calls can be chained, and
 * all of them share one wait built in the constructor, except the calls that take a timeout of
 * their own.
 */
public class ActionPerformer {
	/**
	 * Passed to IllegalArgumentException as the message text; the {0} placeholder is not filled in
	 * here.
	 */
	private static final String EMPTY_LOCATOR_MESSAGE = "locatorExpression - {0} is either null or empty";

	private WebDriver driver;
	/**
	 * Read only by clickIfPresent, where it caps how many stale-element failures are retried.
	 */
	private int maxRetry;
	/**
	 * In seconds. It sets the poll period of the shared wait and of the per-call waits in
	 * clickIfPresent and getVisibleElement(By, int).
	 */
	private long pollingInterval;
	private int timeout;
	private ActionPerformerConfigurations config;

	// Configure driver wait object
    private Wait<WebDriver> wait;

	/**
	 * Uses a 60 second timeout and 2 second polling, so a condition that keeps failing is tried
	 * about 30 times before the wait times out.
	 */
	public ActionPerformer(WebDriver driver) {
		System.out.println("[ActionPerformer] Instantiating default ActionPerformer");
		this.driver = driver;
		this.config = new ActionPerformerConfigurations();
		this.maxRetry = 3;
		this.pollingInterval = 2;
		this.timeout = 60; // seconds

		// Because WebDriverException is ignored, a condition that throws it (for example a stale
		// or not-yet-interactable element) is polled again rather than failing the call. Other
		// exceptions end the wait at once.
		this.wait = new WebDriverWait(this.driver, timeout)
				.withTimeout(Duration.ofSeconds(timeout))
				.pollingEvery(Duration.ofSeconds(pollingInterval))
				.ignoring(WebDriverException.class);

		System.out.println(MessageFormat.format(
				"[ActionPerformer] Timeout = {0} seconds, Polling Interval = {1} seconds", timeout, pollingInterval));

	}

	/**
	 * Same setup as the default constructor, but the caller's timeout in seconds sets how long
	 * every shared-wait action may block.
	 */
	public ActionPerformer(WebDriver driver, int timeout) {
		System.out.println("[ActionPerformer] Instantiating ActionPerformer with timeout");
		this.driver = driver;
		this.config = new ActionPerformerConfigurations();
		this.maxRetry = 3;
		this.pollingInterval = 2;
		this.timeout = timeout; // seconds

		this.wait = new WebDriverWait(this.driver, this.timeout)
				.withTimeout(Duration.ofSeconds(this.timeout))
				.pollingEvery(Duration.ofSeconds(pollingInterval))
				.ignoring(WebDriverException.class);

		System.out.println(MessageFormat.format(
				"[ActionPerformer] Timeout = {0} seconds, Polling Interval = {1} seconds", this.timeout, pollingInterval));

	}

	public WebDriver getDriver() {
		return driver;
	}

	/**
	 * Only the field is replaced. The shared wait built in the constructor is not rebuilt here.
	 */
	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}

	public ActionPerformerConfigurations getConfig() {
		return config;
	}

	/**
	 * The new object is the one that scrollAndHighlight and the setScroll/setHighlight toggles
	 * read from then on.
	 */
	public void setConfig(ActionPerformerConfigurations config) {
		this.config = config;
	}

	/**
	 * Each of the three steps runs under the shared wait. The element must first pass
	 * FindClickableElement, then it may be scrolled and highlighted, and then the Click condition
	 * is polled until it succeeds or the timeout ends.
	 */
	public ActionPerformer click(By elementBy) throws Exception {
		logToConsole(MessageFormat.format("Element Locator - {0}", elementBy));

		// The returned element is discarded. This step serves only as a gate so the scroll and the
		// click do not start before the element is found.
		wait.until(new FindClickableElement(driver, elementBy));
		this.scrollAndHighlight(elementBy);

		this.wait.until(new Click(this.driver, elementBy));

		return this;
	}

	/**
	 * A null, empty or whitespace-only expression is rejected before any lookup or logging.
	 */
	public ActionPerformer click(String elementLocatorExpression) throws Exception {
		By elementBy;
		
		if (StringUtils.isBlank(elementLocatorExpression)) {
			throw new IllegalArgumentException(EMPTY_LOCATOR_MESSAGE);
		}

		logToConsole(MessageFormat.format("Locator Expression - {0}", elementLocatorExpression));

		elementBy = LocatorUtils.getBy(elementLocatorExpression);

		this.click(elementBy);

		return this;
	}

	/**
	 * Element to be clicked
	 * @param elementBy elementBy
	 * @return ActionPerformer
	 * @throws Exception Exception
	 */
	public ActionPerformer actionsClick(By elementBy) throws Exception {
        // Same sequence as click(By), but the final step uses the ActionsClick condition.
        wait.until(new FindClickableElement(driver, elementBy));
        this.scrollAndHighlight(elementBy);
        this.wait.until(new ActionsClick(this.driver, elementBy));

		return this;
	}

	public ActionPerformer actionsClick(String elementLocatorExpression) throws Exception {
		By elementBy;

		if (StringUtils.isBlank(elementLocatorExpression)) {
			throw new IllegalArgumentException(EMPTY_LOCATOR_MESSAGE);
		}

		logToConsole(MessageFormat.format("Locator Expression - {0}", elementLocatorExpression));

		elementBy = LocatorUtils.getBy(elementLocatorExpression);
		this.actionsClick(elementBy);

		return this;
	}

	/**
	 * Element to be clicked regardless of visibility or clickability
	 * @param elementBy elementBy
	 * @return ActionPerformer
	 * @throws Exception Exception
	 */
	public ActionPerformer javascriptClick(By elementBy) throws Exception {
		// Waits only on FindElement rather than FindClickableElement, so a hidden or covered
		// element can still go on to the JavascriptClick step.
		wait.until(new FindElement(driver, elementBy));
		this.scrollAndHighlight(elementBy);

		this.wait.until(new JavascriptClick(this.driver, elementBy));

		return this;
	}

	public ActionPerformer javascriptClick(String elementLocatorExpression) throws Exception {
		By elementBy;

		if (StringUtils.isBlank(elementLocatorExpression)) {
			throw new IllegalArgumentException(EMPTY_LOCATOR_MESSAGE);
		}

		logToConsole(MessageFormat.format("Locator Expression - {0}", elementLocatorExpression));

		elementBy = LocatorUtils.getBy(elementLocatorExpression);

		this.javascriptClick(elementBy);

		return this;
	}

	public ActionPerformer doubleClick(By elementBy) throws Exception {
        // Same sequence as click(By), but the final step uses the DoubleClick condition.
        wait.until(new FindClickableElement(driver, elementBy));
        this.scrollAndHighlight(elementBy);

        this.wait.until(new DoubleClick(this.driver, elementBy));

		return this;
	}

	public ActionPerformer doubleClick(String elementLocatorExpression) throws Exception {
		By elementBy;

		if (StringUtils.isBlank(elementLocatorExpression)) {
			throw new IllegalArgumentException(EMPTY_LOCATOR_MESSAGE);
		}

		logToConsole(MessageFormat.format("Locator Expression - {0}", elementLocatorExpression));

		elementBy = LocatorUtils.getBy(elementLocatorExpression);

		this.doubleClick(elementBy);

		return this;
	}

	/**
	 * Makes attempts + 1 tries in all, since the loop runs from 0 through attempts inclusive. Each
	 * try clicks, sleeps 2 s, then waits for the second element to be visible. For example,
	 * attempts = 2 gives three tries with a 2 s pause after each of the first two failures. The
	 * third failure's exception is rethrown.
	 */
	public ActionPerformer clickVerifyRepeat(By elementToClick, By elementToVerify,
			int attempts) throws Exception {

		for (int i = 0; i <= attempts; i++) {
			try {
				// getVisibleElement returns a WebElement, so the chain ends here and its result is
				// not kept. Only the absence of an exception counts as success.
				this.click(elementToClick)
					.waitTime(2)
						.getVisibleElement(elementToVerify);

				break;
			} catch (Exception e) {
				// Every failing try except the last sleeps and loops again. The last one rethrows
				// whatever the click or the verification threw.
				if (i < attempts) {
					this.waitTime(2);
				}else{
					throw e;
				}
			}
		}

		return this;
	}
	/*
	* Clicks one element and verifies another is present
	*/
	public ActionPerformer clickVerifyRepeat(By elementToClick, By elementToVerify,
			int attempts, long temporaryTimeoutInSeconds, long resetTimeoutInSeconds) throws Exception {

		// Delegate
		this.clickVerifyRepeat(
			elementToClick,
			elementToVerify,
			attempts,
			temporaryTimeoutInSeconds,
			resetTimeoutInSeconds,
			false); // Verify presence rather than visibility

		return this;
	}

	/*
	* Clicks one element and verifies another, either by its visibility
	* or only by its presence
	*/
	public ActionPerformer clickVerifyRepeat(By elementToClick, By elementToVerify,
			int attempts, long temporaryTimeoutInSeconds,
			long resetTimeoutInSeconds, boolean elementToVerifyShouldBeVisible) throws Exception {

		// Tries are counted as in the three-argument version: attempts + 1 in all, with a 2 s
		// pause between failures.
		for (int i = 0; i <= attempts; i++) {
			try {
				// Temporarily override the implicit wait; restored in finally
				this.getDriver().manage().timeouts().implicitlyWait(temporaryTimeoutInSeconds, TimeUnit.SECONDS);

				// The implicit wait set above applies to each element lookup the driver makes,
				// including those inside the shared wait's polls. A large temporary value can
				// therefore make each poll block for that long.
				if (elementToVerifyShouldBeVisible) {
					this.click(elementToClick)
						.waitTime(2)
						.getVisibleElement(elementToVerify);
				}
				else {
					this.click(elementToClick)
						.waitTime(2)
						.verifyElementIsPresent(elementToVerify);
				}

				break;
			} catch (Exception e) {

				if (i < attempts) {
					this.waitTime(2);
				}else{
					throw e;
				}
			}
			finally {
				// This runs after the break on success and before a final exception propagates, so
				// the driver never leaves the loop with the temporary value still set.
				this.getDriver().manage().timeouts().implicitlyWait(resetTimeoutInSeconds, TimeUnit.SECONDS);
			}
		}

		return this;
	}

	/**
	 * The text is typed by the InputText condition under the shared wait, so a failure it reports
	 * as WebDriverException is retried until the timeout.
	 */
	public ActionPerformer enterText(By elementBy, CharSequence characterSequence) throws Exception {
        wait.until(new FindClickableElement(driver, elementBy));
        this.scrollAndHighlight(elementBy);
        this.wait.until(new InputText(driver, elementBy, characterSequence));

		return this;
	}

	/**
	 * Unlike click, there is no blank check here. The expression goes straight to
	 * LocatorUtils.getBy.
	 */
	public ActionPerformer enterText(String elementLocatorExpression, CharSequence characterSequence)
			throws Exception {
		By elementBy;

		elementBy = LocatorUtils.getBy(elementLocatorExpression);
		logToConsole(MessageFormat.format("Locator Expression - {0}, Text to enter - {1}", elementLocatorExpression,
				characterSequence));

		this.enterText(elementBy, characterSequence);

		return this;
	}

	public ActionPerformer clearFieldAndEnterText(String elementLocatorExpression,
			CharSequence characterSequence) throws Exception {
		By elementBy;

		elementBy = LocatorUtils.getBy(elementLocatorExpression);
		logToConsole(MessageFormat.format("Locator Expression - {0}, Text to enter - {1}", elementLocatorExpression,
				characterSequence));

		this.clearFieldAndEnterText(elementBy, characterSequence);

		return this;
	}

	/**
	 * Unlike enterText, this version has no scroll or highlight step between the clickable check
	 * and the input.
	 */
	public ActionPerformer clearFieldAndEnterText(By elementBy , CharSequence characterSequence) throws Exception {
        wait.until(new FindClickableElement(driver, elementBy));
		this.wait.until(new ClearFieldAndInputText(driver, elementBy, characterSequence));

		return this;
	}

	/**
	 * Has no FindClickableElement gate. Scrolling and highlighting, when switched on, run first,
	 * and then the SelectOption condition is polled.
	 */
	public ActionPerformer selectOption(By elementBy, String optionVisibleText)
			throws Exception {
        this.scrollAndHighlight(elementBy);
        this.wait.until(new SelectOption(driver, elementBy, optionVisibleText));

		return this;
	}

	public ActionPerformer selectOption(String elementLocatorExpression, String optionVisibleText)
			throws Exception {
		By elementBy;

		elementBy = LocatorUtils.getBy(elementLocatorExpression);
		logToConsole(MessageFormat.format("Locator Expression - {0}, Option to select - {1}", elementLocatorExpression,
				optionVisibleText));

		this.selectOption(elementBy, optionVisibleText);

		return this;
	}

	/**
	 * The selected option's text is trimmed before comparison, but optionVisibleText is not.
	 * compareCaseSensitive is unboxed, so it must not be null. A mismatch throws AssertionError,
	 * which the caller sees as a test failure.
	 */
	public ActionPerformer verifyFirstSelectedOption(By selectElementBy, String optionVisibleText, 
			Boolean compareCaseSensitive) throws Exception {
		String actualSelectedOption = "";

		// Selenium's Select constructor accepts only a select tag, so another element type fails
		// here after the visibility wait.
		WebElement selectElement = this.wait.until(ExpectedConditions.visibilityOfElementLocated(selectElementBy));

		Select selectDropdown = new Select(selectElement);
		actualSelectedOption = selectDropdown.getFirstSelectedOption().getText().trim();

		if (compareCaseSensitive) {
			if (!StringUtils.equals(actualSelectedOption, optionVisibleText)) 
				throw new AssertionError(MessageFormat.format("Expected selected option - {0}, Actual selected options - {1}", optionVisibleText, actualSelectedOption));
		}
		else {
			if (!StringUtils.equalsIgnoreCase(actualSelectedOption, optionVisibleText)) 
				throw new AssertionError(MessageFormat.format("Expected selected option - {0}, Actual selected options - {1}", optionVisibleText, actualSelectedOption));
		}

		return this;
	}

	public ActionPerformer verifyFirstSelectedOption(String selectLocatorExpression, String optionVisibleText, Boolean compareCaseSensitive) throws Exception {
		By selectElementBy = LocatorUtils.getBy(selectLocatorExpression); 

		this.verifyFirstSelectedOption(selectElementBy, optionVisibleText, compareCaseSensitive);

		return this;
	}

	/**
	 * Unlike the other actions, this swallows failures and always returns this. A stale element is
	 * retried after a 5 s sleep; attempt exceeds maxRetry (3) on the fourth stale failure, so
	 * there are at most four tries. Any other exception, including a timeout, logs a message and
	 * stops.
	 */
	public ActionPerformer clickIfPresent(String elementLocatorExpression, long timeout) {
		By elementBy;
		WebElement element;
		int attempt=0;
	
		elementBy = LocatorUtils.getBy(elementLocatorExpression);
		
		while(true) {
		   try
		   {
		      // Builds a wait with the caller's timeout in seconds, so the shared wait is left
		      // unchanged. It uses plain element.click() without the scroll and highlight step.
		      element = new WebDriverWait(this.driver, timeout)
		            .pollingEvery(Duration.ofSeconds(pollingInterval))
		            .ignoring(WebDriverException.class)
		            .until(ExpectedConditions.elementToBeClickable(elementBy));
		      element.click();
		      break;
		   }catch(StaleElementReferenceException staleElementException)
		   {
		      // A stale failure can come from element.click() after the wait returned, because the
		      // page re-rendered the element between those two calls.
		      attempt++;
		      try
		      {
		         this.waitTime(5);
		      } catch (Exception waitException) {
		         waitException.printStackTrace();
		      }
		      if(attempt > maxRetry)
		         break;
		   }catch(Exception exception)
		   {
			   System.out.println(MessageFormat.format("Element {0} is not found or is not clickable. No action performed.", elementBy));
		      break;
		   }
		}
		
		return this;
	}

	/**
	 * Both locators are resolved before anything happens on the page. The option is clicked by the
	 * Click condition with no clickable gate or scroll of its own.
	 */
	public ActionPerformer contextClickAndSelect(String elementLocatorExpression, String optionLocatorToSelect) throws Exception {
		By elementBy = LocatorUtils.getBy(elementLocatorExpression);
		By optionBy = LocatorUtils.getBy(optionLocatorToSelect);

		this.scrollAndHighlight(elementBy);
		this.wait.until(new ContextClick(this.driver, elementBy));

		this.wait.until(new Click(this.driver, optionBy));

		return this;
	}

	/**
	 * Blocks the calling thread for the full period. Waiting ends by elapsed time alone, not by
	 * any page condition.
	 */
	public ActionPerformer waitTime(long timeToWaitInSeconds) throws Exception {
		Thread.sleep(timeToWaitInSeconds * 1000L);

		return this;
	}
	
	public ActionPerformer acceptAlert() throws Exception {
		// Waits for an alert up to the shared timeout, then accepts it.
		this.wait.until(ExpectedConditions.alertIsPresent()).accept();
		
		return this;
	}
	
	/**
	 * The alert is only read, not accepted or dismissed, so it stays open for a later acceptAlert.
	 * compareCaseSensitive must not be null, because it is unboxed.
	 */
	public ActionPerformer verifyAlert(String expectedAlertText, Boolean compareCaseSensitive) throws Exception {
		if (compareCaseSensitive) {
			if (!StringUtils.equals(this.wait.until(ExpectedConditions.alertIsPresent()).getText(), expectedAlertText))
				throw new AssertionError(MessageFormat.format("Expected alert text - {0}", expectedAlertText));
		}
		else {
			if (!StringUtils.equalsIgnoreCase(this.wait.until(ExpectedConditions.alertIsPresent()).getText(), expectedAlertText))
				throw new AssertionError(MessageFormat.format("Expected alert text - {0}", expectedAlertText));
		}

		return this;
	}

	/**
	 * Checks only that the element is in the DOM, not that it is visible. Presence is enough for
	 * the non-visible path of clickVerifyRepeat.
	 */
	public ActionPerformer verifyElementIsPresent(By elementBy) {

		this.wait.until(ExpectedConditions.presenceOfElementLocated(elementBy));

		return this;
	}

	/**
	 * Looks the element up twice. The first wait makes sure it is visible before scrolling. The
	 * element returned is the one found by the second lookup, made after the scroll and style
	 * change.
	 */
	public WebElement getVisibleElement(By elementBy) throws Exception {
		WebElement element;

		this.wait.until(ExpectedConditions.visibilityOfElementLocated(elementBy));
		this.scrollAndHighlight(elementBy);
		element = this.wait.until(ExpectedConditions.visibilityOfElementLocated(elementBy));

		return element;
	}

	public WebElement getVisibleElement(String elementLocatorExpression) throws Exception {
		By elementBy;
		
		elementBy = LocatorUtils.getBy(elementLocatorExpression);

		return this.getVisibleElement(elementBy);
	}

	public WebElement getVisibleElement(By elementBy, int timeoutSeconds) {
		WebElement element;
		
		// A wait of its own, so the shared wait keeps its timeout for later actions.
		element = new WebDriverWait(this.driver, timeoutSeconds)
				.pollingEvery(Duration.ofSeconds(pollingInterval))
				.ignoring(WebDriverException.class)
				.until(ExpectedConditions.visibilityOfElementLocated(elementBy));
		
		return element;
	}

	public WebElement getVisibleElement(String elementLocatorExpression, int timeoutSeconds) {
		By elementBy;

		elementBy = LocatorUtils.getBy(elementLocatorExpression);

		return this.getVisibleElement(elementBy, timeoutSeconds);
	}

	public ActionPerformer scrollToElementAndHighlight(By elementBy) throws Exception {
        // scrollIntoView(false) aligns the element's bottom with the bottom of the visible area.
        // The 300 ms sleep gives the scroll time before the next step.
        wait.until(new ExecuteJavascriptWithBy(driver, "arguments[0].scrollIntoView(false);", elementBy));
		Thread.sleep(300);

        // Replaces the element's whole inline style attribute with a red border, so any inline
        // styling it had before is overwritten. This variant ignores the config flags.
        wait.until(new ExecuteJavascriptWithBy(driver,"arguments[0].setAttribute('style', 'border: 2px solid red;');", elementBy));
        Thread.sleep(500);

		return this;
	}

	public ActionPerformer scrollToElementAndHighlight(String elementLocatorExpression)
			throws Exception {
		By elementBy = LocatorUtils.getBy(elementLocatorExpression);

		return this.scrollToElementAndHighlight(elementBy);
	}

	public ActionPerformer scrollToElement(By elementBy) throws Exception {
		wait.until(new ExecuteJavascriptWithBy(driver, "arguments[0].scrollIntoView(false);", elementBy));
		Thread.sleep(300);

		return this;
	}

	public ActionPerformer scrollToElement(String elementLocatorExpression) throws Exception {
		By elementBy = LocatorUtils.getBy(elementLocatorExpression);

		return this.scrollToElement(elementBy);
	}

	/**
	 * Used by most actions between locating and acting. With both flags off it returns at once
	 * with no wait or sleep.
	 */
	private ActionPerformer scrollAndHighlight(By elementBy) throws Exception {
		// When on, each flag adds a wait on a script condition plus a fixed sleep: 300 ms for the
		// scroll and 500 ms for the highlight.
		if (config.isScroll()) {
            wait.until(new ExecuteJavascriptWithBy(driver, "arguments[0].scrollIntoView(false);", elementBy));
			Thread.sleep(300);
		}

		if (config.isHighlightElement()) {
			wait.until(new ExecuteJavascriptWithBy(driver,"arguments[0].setAttribute('style', 'border: 2px solid red;');", elementBy));
			Thread.sleep(500);
		}

		return this;
	}

	private void logToConsole(String logMessage) {
		System.out.println(logMessage);
	}

	/**
	 * Changes the shared config object, so the setting lasts for all later actions on this
	 * instance until it is switched again.
	 */
	public ActionPerformer setScrollOn() {
		config.setScroll(true);

		return this;
	}

	public ActionPerformer setScrollOff() {
		config.setScroll(false);

		return this;
	}

	public ActionPerformer setHighlightOn() {
		config.setHighlightElement(true);

		return this;
	}

	public ActionPerformer setHighlightOff() {
		config.setHighlightElement(false);

		return this;
	}	
}
