package query;

/**
 * The query of a downloadable-font request (androidx FontRequest): the family name, with width,
 * weight and italic when they differ from the defaults (100, 400, 0), and the best-effort flag.
 */
public class FontRequestQuery {
    private final String familyName;
    private final float width;
    private final int weight;
    private final float italic;
    private final boolean bestEffort;

    public FontRequestQuery(String familyName, float width, int weight, float italic, boolean bestEffort) {
        this.familyName = familyName;
        this.width = width;
        this.weight = weight;
        this.italic = italic;
        this.bestEffort = bestEffort;
    }

    public String toQueryString() {
        StringBuilder query = new StringBuilder("name=").append(familyName);
        if (weight != 400) {
            query.append("&weight=").append(weight);
        }
        if (width != 100f) {
            query.append("&width=").append(width);
        }
        if (italic != 0f) {
            query.append("&italic=").append(italic);
        }
        return query.append("&besteffort=").append(bestEffort).toString();
    }
}
