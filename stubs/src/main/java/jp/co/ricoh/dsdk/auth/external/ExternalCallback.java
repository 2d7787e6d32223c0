/*
 * Stand-in for the printer's SDK/J external authentication: a callback a login module hands its handler.
 */
package jp.co.ricoh.dsdk.auth.external;

public interface ExternalCallback {
}
