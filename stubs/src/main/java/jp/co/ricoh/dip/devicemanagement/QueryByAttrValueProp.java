/*
 * Stand-in for the printer's SDK/J device management: the entry property a value query compares.
 */
package jp.co.ricoh.dip.devicemanagement;

public enum QueryByAttrValueProp {
    VAL_NAME
}
