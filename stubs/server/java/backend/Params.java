package backend;

import java.util.Map;

/**
 * Backend stand-in for the app's REST API: the parameters of one request (query string and
 * form body merged). A missing or malformed value fails the request with code 0.
 */
final class Params {

    private final Map<String, String> map;

    Params(Map<String, String> map) {
        this.map = map;
    }

    String get(String name) {
        return map.get(name);
    }

    /** A required, non-empty value. */
    String str(String name) {
        String v = map.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Store.Fail("缺少参数 " + name);
        }
        return v.trim();
    }

    String opt(String name, String def) {
        String v = map.get(name);
        return v == null ? def : v.trim();
    }

    /** A required integer. */
    int num(String name) {
        String v = str(name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Store.Fail("参数 " + name + " 不正确");
        }
    }

    int num(String name, int def) {
        return map.get(name) == null || map.get(name).trim().isEmpty() ? def : num(name);
    }

    /** The page asked for, 1 when absent. */
    int page() {
        return Math.max(1, num("page", 1));
    }
}
