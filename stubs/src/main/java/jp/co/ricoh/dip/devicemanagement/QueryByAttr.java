/*
 * Stand-in for the printer's SDK/J device management: an attribute filter on directory entries. This book
 * holds no built-in entries, so NOTBUILTIN lets every entry through; NOTGROUP leaves groups out.
 */
package jp.co.ricoh.dip.devicemanagement;

public enum QueryByAttr {
    NOTBUILTIN, NOTGROUP
}
