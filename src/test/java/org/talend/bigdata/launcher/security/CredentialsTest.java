package org.talend.bigdata.launcher.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CredentialsTest {

  @Test
  void principalIsNamedAfterTheUsername() {
    Credentials credentials = new Credentials() {
      @Override
      public String getUsername() {
        return "ana";
      }

      @Override
      public String getPassword() {
        return "secret";
      }
    };

    assertEquals("ana", credentials.getUserPrincipal().getName());
  }
}
