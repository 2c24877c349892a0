package action.core;

import java.text.MessageFormat;

import org.openqa.selenium.By;

/**
 * Turns a locator expression of the form strategy=value into a By. The expression is split at
 * its first '=', so the value may hold '=' itself.
 */
public class LocatorUtils {

	public static By getBy(String locatorExpression) {
		int separator = locatorExpression.indexOf('=');

		if (separator < 0) {
			throw new IllegalArgumentException(MessageFormat.format("Locator expression - {0} has no strategy=value form", locatorExpression));
		}

		String strategy = locatorExpression.substring(0, separator);
		String value = locatorExpression.substring(separator + 1);

		switch (strategy) {
		case "id":
			return By.id(value);
		case "name":
			return By.name(value);
		case "css":
			return By.cssSelector(value);
		case "xpath":
			return By.xpath(value);
		case "className":
			return By.className(value);
		case "tagName":
			return By.tagName(value);
		case "linkText":
			return By.linkText(value);
		case "partialLinkText":
			return By.partialLinkText(value);
		default:
			throw new IllegalArgumentException(MessageFormat.format("Locator expression - {0} has an unknown strategy", locatorExpression));
		}
	}
}
