/*
 * Exercises ActionPerformer against page.html from the test resources, whose output element shows
 * what the page's handlers did. Each test opens a fresh HtmlUnit browser and page and builds a
 * performer with a default timeout of 1, so checks that are meant to fail end quickly; the browser
 * is quit after every test. Results are read back directly through the driver, as text, field
 * values, style attributes and alerts, so they do not depend on the performer under test.
 */
package action.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;
import org.openqa.selenium.support.ui.Select;

public class ActionPerformerTest {
	/**
	 * The whole style attribute expected after highlighting; tests compare it as an exact string,
	 * so any change in how highlighting writes the style breaks them.
	 */
	private static final String HIGHLIGHT = "border: 2px solid red;";

	private WebDriver driver;
	private ActionPerformer performer;

	@Before
	public void openPage() {
		// The true argument turns on JavaScript in HtmlUnit; the page handlers that fill the
		// output element and the script click both need it.
		this.driver = new HtmlUnitDriver(true);
		this.driver.get(getClass().getResource("/page.html").toString());
		this.performer = new ActionPerformer(this.driver, 1);
	}

	@After
	public void quit() {
		this.driver.quit();
	}

	private String text(String id) {
		return this.driver.findElement(By.id(id)).getText();
	}

	private String style(String id) {
		return this.driver.findElement(By.id(id)).getAttribute("style");
	}

	@Test
	public void clickActsAndHighlightsByDefault() throws Exception {
		this.performer.click("id=show");

		// The text reflects the page's starting state: field value "start" and option Red,
		// untouched before the click.
		assertEquals("Entered start, chose Red", text("output"));
		assertEquals(HIGHLIGHT, style("show"));
	}

	@Test
	public void highlightOffLeavesStyleAsItWas() throws Exception {
		this.performer.setHighlightOff().click("id=reveal");

		assertEquals("1", text("output"));
		// Null means the element has no style attribute at all, so with highlighting off nothing
		// is written.
		assertNull(style("reveal"));
	}

	@Test
	public void blankExpressionIsRejectedBeforeAnyWait() {
		// A blank string has no '=', so LocatorUtils.getBy would reject it too; only the exception
		// type is checked.
		assertThrows(IllegalArgumentException.class, () -> this.performer.click("  "));
	}

	@Test
	public void actionsClick() throws Exception {
		this.performer.actionsClick("id=show");

		assertEquals("Entered start, chose Red", text("output"));
	}

	@Test
	public void javascriptClickNeedsOnlyPresence() throws Exception {
		this.performer.setHighlightOff().javascriptClick("id=hidden");

		assertEquals("hidden", text("output"));
	}

	@Test
	public void doubleClick() throws Exception {
		this.performer.doubleClick("id=twice");

		assertEquals("double", text("output"));
	}

	@Test
	public void contextClickAndSelectWaitsForTheMenuOption() throws Exception {
		this.performer.contextClickAndSelect("id=menuTarget", "id=menu");

		assertEquals("menu", text("output"));
	}

	@Test
	public void enterTextAddsAndClearFieldAndEnterTextReplaces() throws Exception {
		this.performer.enterText("id=text", " more");
		assertEquals("start more", this.driver.findElement(By.id("text")).getAttribute("value"));

		this.performer.clearFieldAndEnterText("id=text", "new");
		assertEquals("new", this.driver.findElement(By.id("text")).getAttribute("value"));
	}

	@Test
	public void selectOptionAndVerifyFirstSelectedOption() throws Exception {
		// With false, "green" matches the option text "Green"; with true the same call fails, so
		// the flag decides whether case counts.
		this.performer.selectOption("id=choice", "Green")
				.verifyFirstSelectedOption("id=choice", "green", false);

		assertEquals("Green", new Select(this.driver.findElement(By.id("choice"))).getFirstSelectedOption().getText());
		assertThrows(AssertionError.class, () -> this.performer.verifyFirstSelectedOption("id=choice", "green", true));
	}

	@Test
	public void verifyAlertAndAcceptAlert() throws Exception {
		this.performer.click("id=alert").verifyAlert("hello", false);
		// Same pattern as the select check: the expected text passes with false and raises
		// AssertionError with true.
		assertThrows(AssertionError.class, () -> this.performer.verifyAlert("hello", true));

		this.performer.acceptAlert();
		// After acceptAlert no alert remains open.
		assertThrows(NoAlertPresentException.class, () -> this.driver.switchTo().alert());
	}

	@Test
	public void clickIfPresentSwallowsAnAbsentElementWithinItsOwnTimeout() {
		ActionPerformer defaultPerformer = new ActionPerformer(this.driver);
		long start = System.currentTimeMillis();

		// The absent element makes clickIfPresent return the same performer rather than throw, and
		// the empty output shows nothing was clicked.
		assertEquals(defaultPerformer, defaultPerformer.clickIfPresent("id=absent", 1));
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertEquals("", text("output"));
	}

	@Test
	public void clickVerifyRepeatStopsOnceTheElementIsVisible() throws Exception {
		// Output "1" shows the reveal button was clicked once; the repeat stopped as soon as the
		// revealed element became visible.
		this.performer.clickVerifyRepeat(By.id("reveal"), By.id("revealed"), 2);

		assertEquals("1", text("output"));
	}

	@Test
	public void clickVerifyRepeatRethrowsAfterAttemptsPlusOneTries() {
		this.performer.setScrollOff().setHighlightOff();

		// With attempts 1 the click runs twice, output "2", before the TimeoutException escapes:
		// attempts plus one tries.
		assertThrows(TimeoutException.class,
				() -> this.performer.clickVerifyRepeat(By.id("reveal"), By.id("never"), 1, 0, 0));
		assertEquals("2", text("output"));
	}

	@Test
	public void verifyElementIsPresentAcceptsHiddenAndTimesOutOnAbsent() {
		// Presence is enough, so a hidden element passes here while getVisibleElement rejects it.
		this.performer.verifyElementIsPresent(By.id("hidden"));

		assertThrows(TimeoutException.class, () -> this.performer.verifyElementIsPresent(By.id("absent")));
	}

	@Test
	public void getVisibleElementWaitsForVisibility() throws Exception {
		this.performer.click("id=reveal");

		assertEquals("Revealed", this.performer.getVisibleElement("id=revealed").getText());
		assertThrows(TimeoutException.class, () -> this.performer.getVisibleElement("id=hidden"));
	}

	@Test
	public void getVisibleElementTimeoutFormOverridesTheDefaultForThatCallOnly() {
		ActionPerformer defaultPerformer = new ActionPerformer(this.driver);
		long start = System.currentTimeMillis();

		assertThrows(TimeoutException.class, () -> defaultPerformer.getVisibleElement(By.id("hidden"), 1));
		assertTrue(System.currentTimeMillis() - start < 10000);

		// After a call with timeout 20, the next wait without a timeout still fails within 10
		// seconds, so the 20 did not become the default.
		this.performer.getVisibleElement(By.id("show"), 20);
		start = System.currentTimeMillis();
		assertThrows(TimeoutException.class, () -> this.performer.verifyElementIsPresent(By.id("absent")));
		assertTrue(System.currentTimeMillis() - start < 10000);
	}

	@Test
	public void scrollToElementLeavesStyleAndScrollToElementAndHighlightSetsIt() throws Exception {
		this.performer.scrollToElement("id=twice");
		assertNull(style("twice"));

		this.performer.scrollToElementAndHighlight("id=twice");
		assertEquals(HIGHLIGHT, style("twice"));
	}

	@Test
	public void waitTimeSleepsTheGivenSeconds() throws Exception {
		long start = System.currentTimeMillis();

		this.performer.waitTime(1);

		// At least 1000 ms passed for waitTime(1), so its argument counts seconds.
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}
}
