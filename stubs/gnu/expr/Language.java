// Stand-in for Kawa's Language.
package gnu.expr;

public class Language {
    private static Language current;

    public static void setDefaults(Language language) { current = language; }
}
