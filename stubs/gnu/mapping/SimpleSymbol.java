// Stand-in for Kawa's SimpleSymbol: interned by readResolve(), compared by identity.
package gnu.mapping;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleSymbol extends Symbol {
    private static final ConcurrentHashMap<String, SimpleSymbol> TABLE = new ConcurrentHashMap<>();

    public SimpleSymbol(String name) { super(name); }
    public Object readResolve() { return TABLE.computeIfAbsent(getName(), name -> this); }
}
