package sk.minotra.zombierider.util;

import java.util.Random;

public class RandomNum {
	private static final Random random = new Random();

	/** 0 .. n-1; n must be 1 or more. */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}

	/** -(n-1) .. n-1, every value equally likely; n must be 1 or more. */
	public static int getRandomInt(int n) {
		// n = 3: nextInt(5) gives 0..4, minus 2 gives -2..2. For n = 1 this is always 0.
		return random.nextInt((n << 1) - 1) - (n - 1);
	}
}
