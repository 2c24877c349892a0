/*
 * Checks LocatorUtils.getBy: well-formed expressions map to the matching By, and bad ones fail
 * with IllegalArgumentException.
 */
package action.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

public class LocatorUtilsTest {

	@Test
	public void expressionsGiveTheMatchingBy() {
		assertEquals(By.id("q"), LocatorUtils.getBy("id=q"));
		assertEquals(By.cssSelector("div > a"), LocatorUtils.getBy("css=div > a"));
		assertEquals(By.partialLinkText("More"), LocatorUtils.getBy("partialLinkText=More"));
		// The xpath value holds its own '=', so this passes only because the split is made at the
		// first '='.
		assertEquals(By.xpath("//input[@name='q']"), LocatorUtils.getBy("xpath=//input[@name='q']"));
	}

	@Test
	public void unknownStrategyAndMissingSeparatorAreRejected() {
		// The message must name the rejected expression.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> LocatorUtils.getBy("label=Name"))
				.getMessage().contains("label=Name"));
		assertThrows(IllegalArgumentException.class, () -> LocatorUtils.getBy("q"));
	}
}
