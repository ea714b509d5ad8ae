// Stand-in for the Facebook SDK's FacebookException (this stand-in never raises it).
package com.facebook;

public class FacebookException extends RuntimeException {
}
