// Stands in for the JPush SDK's alias/tag callback (the app passes null).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
