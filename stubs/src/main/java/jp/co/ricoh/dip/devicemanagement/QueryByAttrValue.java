/*
 * Stand-in for the printer's SDK/J device management: a value query on directory entries. The name is the
 * only property and the exact match the only option the Xlet uses, so it matches the name exactly.
 */
package jp.co.ricoh.dip.devicemanagement;

public class QueryByAttrValue {
    private final String value;

    public QueryByAttrValue(QueryByAttrValueProp prop, String value, QueryByAttrValueOption option) {
        this.value = value;
    }

    boolean matches(DirectoryEntry entry) {
        return value.equals(entry.getName());
    }
}
