/*
 * Stand-in for the printer's SDK/J Xlet sub-state handed to the energy-saving calls.
 */
package jp.co.ricoh.dsdk.xlet;

public enum XletSubStateEnum {
    SAVE_ENERGY
}
