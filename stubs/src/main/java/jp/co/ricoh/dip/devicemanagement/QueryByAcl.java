/*
 * Stand-in for the printer's SDK/J device management: an access-right filter. Every entry of this book is
 * readable by everyone.
 */
package jp.co.ricoh.dip.devicemanagement;

public enum QueryByAcl {
    READ
}
