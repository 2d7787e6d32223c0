/*
 * Stand-in for the printer's SDK/J authentication: ScanPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class ScanPermission extends FunctionPermission {
}
