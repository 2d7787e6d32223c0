/*
 * Stand-in for the printer's SDK/J device management: how a value query compares.
 */
package jp.co.ricoh.dip.devicemanagement;

public enum QueryByAttrValueOption {
    OPTION_EXACT_MATCH
}
