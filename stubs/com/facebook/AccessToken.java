// Stand-in for the Facebook SDK's access token, in a plain stand-in of the sign-in service:
// nobody is signed in until a test's or a try's own call to signIn.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;

    final String id;
    final String name;
    final String email;

    private AccessToken(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /** Signs an account in: the login button then succeeds and the "me" request returns these fields. */
    public static void signIn(String id, String name, String email) {
        current = new AccessToken(id, name, email);
    }

    public static void signOut() {
        current = null;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + id + "}";
    }
}
