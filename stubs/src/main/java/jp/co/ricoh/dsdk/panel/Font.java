/*
 * Stand-in for the printer's SDK/J panel fonts.
 */
package jp.co.ricoh.dsdk.panel;

public enum Font {
    F12, F16
}
