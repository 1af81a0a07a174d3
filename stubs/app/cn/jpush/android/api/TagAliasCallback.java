package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the push service's TagAliasCallback (library not served); code 0 = success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
