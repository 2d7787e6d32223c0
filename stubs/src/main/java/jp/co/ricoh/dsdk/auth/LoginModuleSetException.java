/*
 * Stand-in for the printer's SDK/J authentication: a login module could not be registered or removed.
 */
package jp.co.ricoh.dsdk.auth;

public class LoginModuleSetException extends Exception {
}
