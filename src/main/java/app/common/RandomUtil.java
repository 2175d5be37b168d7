/*
 * Builds strings of random decimal digits, one nextInt(10) call per character from a shared
 * Random; a count of zero gives an empty string.
 */
package app.common;

import java.util.Random;

public class RandomUtil {

	private static final Random RANDOM = new Random();

	/** A string of count random decimal digits. */
	public static String randomDigits(int count) {
		StringBuilder digits = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}
}
