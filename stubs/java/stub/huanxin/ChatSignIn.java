// A plain stand-in for the HuanXin chat service's sign-in: it signs in whoever holds the app's login token.
package stub.huanxin;

public class ChatSignIn {

    /** true iff the token is non-empty; the chat service itself is not rebuilt */
    public static boolean login(String userId, String token) {
        return token != null && token.length() > 0;
    }
}
