// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

/**
 * Holds nothing here; the SDK's LoginResult carries the access token and the granted permissions.
 */
public class LoginResult {
}
