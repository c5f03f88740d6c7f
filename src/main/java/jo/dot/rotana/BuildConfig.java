package jo.dot.rotana;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
