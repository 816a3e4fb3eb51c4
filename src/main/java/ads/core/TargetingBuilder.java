package ads.core;

/**
 * Builds the six comma-separated weights that AdNetwork parses, in the order interstitial,
 * rewarded, banner, native, video, extra; a format never added keeps weight 0.
 */
public class TargetingBuilder {
    private final int[] weights = new int[6];

    public static TargetingBuilder create() {
        return new TargetingBuilder();
    }

    /**
     * format must be 0 to 5, or the array index throws; adding the same format again overwrites
     * its earlier weight.
     */
    public TargetingBuilder add(int format, int weight) {
        weights[format] = weight;
        return this;
    }

    /**
     * Every slot is always written, so add(2, 5) alone gives "0,0,5,0,0,0".
     */
    public String build() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < weights.length; i++) {
            if (i > 0) {
                result.append(',');
            }
            result.append(weights[i]);
        }
        return result.toString();
    }
}
