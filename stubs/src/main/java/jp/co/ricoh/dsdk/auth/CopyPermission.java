/*
 * Stand-in for the printer's SDK/J authentication: CopyPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class CopyPermission extends FunctionPermission {
}
