// Stand-in for Kawa's Symbol.
package gnu.mapping;

public class Symbol {
    private final String name;

    Symbol(String name) { this.name = name; }
    public String getName() { return name; }
    public String toString() { return name; }
}
