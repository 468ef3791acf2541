/*
 * Home feed endpoints, each formed by appending a path to ServerUtils.BaseUrl at call time.
 */
package cyvonia.lite.utils;

public class URLs {

    public static String GET_HOME_DATA() {
        return ServerUtils.BaseUrl + "home";
    }

    public static String GET_HOME_DATA_PREMIUM() {
        return ServerUtils.BaseUrl + "home/premium";
    }
}
