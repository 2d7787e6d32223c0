/*
 * Stand-in for the printer's SDK/J authentication: a callback handler met a callback it does not know.
 */
package jp.co.ricoh.dsdk.auth;

public class UnsupportedCallbackException extends Exception {
}
