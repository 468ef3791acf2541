/*
 * Holds the subscription check's reply as a type string and a nested result whose subscribed flag
 * arrives as a string, not a boolean.
 */
package cyvonia.lite.Helper;

/**
 * The subscription check's reply: {"type":"success","res":{"subscribed":"true"}}.
 */
public class SplashList {

    private String type;
    private Res res;

    public String getType() {
        return type;
    }

    public Res getRes() {
        return res;
    }

    public static class Res {
        private String subscribed;

        public String getSubscribed() {
            return subscribed;
        }
    }
}
