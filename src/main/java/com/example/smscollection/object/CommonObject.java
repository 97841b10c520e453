package com.example.smscollection.object;

/**
 * Shared static state: the last category parsed by SplashActivity.
 */
public class CommonObject {

	/**
	 * Stays null when the category request fails; tests reset it before each launch.
	 */
	public static Category category;
}
