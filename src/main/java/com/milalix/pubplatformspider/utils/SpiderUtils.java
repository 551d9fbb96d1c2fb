package com.milalix.pubplatformspider.utils;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Starts the browser that the Cqvip flow opens to obtain its session cookies.
 */
public class SpiderUtils {

	private static SpiderUtils instance;

	private SpiderUtils() {
	}

	public static synchronized SpiderUtils getInstance() {
		if (instance == null) {
			instance = new SpiderUtils();
		}
		return instance;
	}

	/**
	 * A headless Chrome on the given driver service. --no-sandbox lets Chromium run as root.
	 */
	public WebDriver getChorme(ChromeDriverService service) {
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless", "--no-sandbox");
		return new ChromeDriver(service, options);
	}
}
