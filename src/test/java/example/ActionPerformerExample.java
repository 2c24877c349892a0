/*
 * Starts headless Chromium through chromedriver at fixed system paths, opens page.html from the
 * classpath and drives it with an ActionPerformer whose default timeout is 10. The chained calls
 * replace the field text, choose Green and click show, and the printed output is read straight
 * from the driver.
 */
package example;

import action.core.ActionPerformer;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Fills in the shared test page in headless Chromium and prints what the page computed.
 */
public class ActionPerformerExample {

	public static void main(String[] args) throws Exception {
		// Selenium reads this property to find the chromedriver executable; setBinary then points
		// that driver at the Chromium browser itself.
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--no-first-run");
		WebDriver driver = new ChromeDriver(options);

		try {
			driver.get(ActionPerformerExample.class.getResource("/page.html").toString());

			// Each call returns the performer, so they chain; the field and option are set before
			// the click so the output computed on click uses them.
			new ActionPerformer(driver, 10)
					.clearFieldAndEnterText("id=text", "Hello")
					.selectOption("id=choice", "Green")
					.click("id=show");

			System.out.println(driver.findElement(By.id("output")).getText());
		} finally {
			// Quitting in finally closes the browser and driver processes even when a step above
			// throws.
			driver.quit();
		}
	}
}
