/*
 * Stand-in for the printer's SDK/J exception when the device has no panel container to give.
 */
package jp.co.ricoh.dsdk.xlet;

public class UnavailableContainerException extends Exception {
}
