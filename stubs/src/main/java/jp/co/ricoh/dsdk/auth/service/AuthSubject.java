/*
 * Stand-in for the printer's SDK/J authentication service: the subject of a logged-in person.
 */
package jp.co.ricoh.dsdk.auth.service;

import java.util.HashSet;
import java.util.Set;

public class AuthSubject {
    private final Set<Object> principals = new HashSet<Object>();
    private final Set<Object> publicCredentials = new HashSet<Object>();

    public Set<Object> getPrincipals() {
        return principals;
    }

    public Set<Object> getPublicCredentials() {
        return publicCredentials;
    }
}
