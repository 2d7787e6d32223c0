/*
 * Stand-in for the printer's SDK/J external authentication: the session could not be kept.
 */
package jp.co.ricoh.dsdk.auth.external;

public class SetRemainException extends Exception {
}
