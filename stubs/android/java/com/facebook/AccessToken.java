// Plain stand-in for the Facebook SDK's AccessToken (sign-in service), which is not rebuilt here.
// The app only names the type.
package com.facebook;

public class AccessToken {
}
