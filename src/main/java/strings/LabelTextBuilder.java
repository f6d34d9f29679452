/*
 * Two helpers used in order: newBuilder starts a builder with the first part, and concat appends
 * two more parts and returns the text. For example, "a", "b", "c" gives "abc".
 */
package strings;

/**
 * Small StringBuilder helpers for the labels and URLs the screens build.
 */
public class LabelTextBuilder {
    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    public static String concat(StringBuilder builder, String middle, String end) {
        builder.append(middle);
        builder.append(end);
        return builder.toString();
    }
}
