/*
 * Stand-in for the printer's SDK/J authentication: ExtApplicationPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class ExtApplicationPermission extends FunctionPermission {
}
