// Stand-in for Kawa's Format (~A, ~~ and ~% only).
package gnu.kawa.functions;

public class Format {
    public static String formatToString(int column, Object[] args) {
        String format = args[0].toString();
        StringBuilder out = new StringBuilder();
        int next = 1;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '~') {
                c = format.charAt(++i);
                // Another directive such as ~S prints its letter, not Kawa's formatted argument.
                out.append(c == 'A' ? args[next++] : c == '%' ? "\n" : c);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
