/*
 * Stand-in for the printer's SDK/J authentication: a function the device lets a user use.
 */
package jp.co.ricoh.dsdk.auth;

public abstract class FunctionPermission {
}
