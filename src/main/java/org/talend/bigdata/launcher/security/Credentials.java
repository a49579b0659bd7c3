/*
 * Credentials that need only a username; the Apache HTTP user principal is derived from it on each
 * call.
 */
package org.talend.bigdata.launcher.security;

import java.security.Principal;

import org.apache.http.auth.BasicUserPrincipal;

public interface Credentials extends org.apache.http.auth.Credentials {

  String getUsername();

  @Override
  default Principal getUserPrincipal() {
    return new BasicUserPrincipal(getUsername());
  }

}
