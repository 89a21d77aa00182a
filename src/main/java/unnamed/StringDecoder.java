package unnamed;

/**
 * Stand-in. VersionChecker keeps its address, request and expected reply hidden as number
 * arrays; no decoder for them is written here, so decode hands its argument back unchanged and
 * the check reaches no server.
 */
public final class StringDecoder {
    /**
     * A String of those char codes.
     */
    public static String fromCodes(int[] codes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            buffer.append((char) codes[i]);
        }
        return buffer.toString();
    }

    public static String decode(String text) {
        return text;
    }
}
