/*
 * Stand-in for the printer's SDK/J authentication: a subject with its principal and public-credential sets.
 */
package jp.co.ricoh.dsdk.auth;

import java.util.HashSet;
import java.util.Set;

public class Subject {
    private final Set<Object> principals = new HashSet<Object>();
    private final Set<Object> publicCredentials = new HashSet<Object>();

    public Set<Object> getPrincipals() {
        return principals;
    }

    public Set<Object> getPublicCredentials() {
        return publicCredentials;
    }
}
