/*
 * Stand-in for the printer's SDK/J panel attribute types (INVERSE marks a ticked box).
 */
package jp.co.ricoh.dsdk.panel;

public enum AttributeType {
    NONE, GRAY, INVERSE
}
