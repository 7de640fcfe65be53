/*
 * Mutable single-field holder whose equality, hash and string form all depend on token alone.
 */
package app.session;

import c3.s;

import com.google.android.gms.common.internal.M_2;

import java.util.Arrays;

/** Holds a token value. */
public final class AuthToken {
  public String token;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AuthToken)) {
      return false;
    }
    AuthToken other = (AuthToken) obj;
    return M_2.m(token, other.token);
  }

  @Override
  public int hashCode() {
    // A null token hashes to 31, because the one-element array contributes 31 * 1 + 0.
    return Arrays.hashCode(new Object[] {token});
  }

  @Override
  public String toString() {
    s helper = new s(this, 17);
    helper.c(token, "token");
    return helper.toString();
  }
}
