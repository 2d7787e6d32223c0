/*
 * Stand-in for the printer's SDK/J authentication: PrintPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class PrintPermission extends FunctionPermission {
}
