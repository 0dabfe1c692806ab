// Stand-in for the Facebook SDK's LoginResult (the app reads the token through AccessToken instead).
package com.facebook.login;

public class LoginResult {
}
