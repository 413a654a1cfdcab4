// Stand-in for the app store's version lookup: it knows of no newer version.
package appstore;

public class AppStore {

    public static String latestVersion(String packageName) {
        return null;
    }
}
