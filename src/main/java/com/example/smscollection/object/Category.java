package com.example.smscollection.object;

/**
 * The category server's response, as Gson fills it. Only status is read: ads are shown when it is
 * "success".
 */
public class Category {

	/**
	 * Gson leaves this null when the JSON has no status key.
	 */
	public String status;
}
