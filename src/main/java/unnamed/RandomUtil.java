/*
 * Shares one Random: reset reseeds it from the clock, nextInt draws below n, and abs negates
 * negative values.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    public static void reset() {
        random.setSeed(System.currentTimeMillis());
    }

    /**
     * 0 to n-1.
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }

    public static int abs(int x) {
        return x < 0 ? -x : x;
    }
}
