/*
 * Stand-in for the printer's SDK/J authentication: FaxPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class FaxPermission extends FunctionPermission {
}
