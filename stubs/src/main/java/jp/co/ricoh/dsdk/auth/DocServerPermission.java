/*
 * Stand-in for the printer's SDK/J authentication: DocServerPermission, a function permission.
 */
package jp.co.ricoh.dsdk.auth;

public class DocServerPermission extends FunctionPermission {
}
