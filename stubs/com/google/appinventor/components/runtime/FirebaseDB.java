// Stand-in for App Inventor's FirebaseDB component. The Firebase server is replaced in-process: one
// store per project bucket, shared by every FirebaseDB of that bucket in this process.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDB implements Component {
    private static final Map<String, Map<String, Object>> buckets = new HashMap<>();
    private static final List<FirebaseDB> live = new ArrayList<>();
    private final Form form;
    private String bucket = "";

    public FirebaseDB(Form form) {
        this.form = form;
        live.add(this);
    }

    public HandlesEventDispatching getDispatchDelegate() {
        return form;
    }

    public void ProjectBucket(String bucket) {
        this.bucket = bucket;
    }

    private Map<String, Object> store() {
        return buckets.computeIfAbsent(bucket, b -> new LinkedHashMap<>());
    }

    public void StoreValue(String tag, Object value) {
        store().put(tag, value);
        // a closed screen's component receives nothing more
        live.removeIf(db -> db.form.isFinishing() || db.form.isDestroyed());
        for (FirebaseDB db : new ArrayList<>(live)) {
            if (db.bucket.equals(bucket)) {
                EventDispatcher.dispatchEvent(db, "DataChanged", tag, value);
            }
        }
    }

    public void Initialize() {
        for (Map.Entry<String, Object> entry : new ArrayList<>(store().entrySet())) {
            EventDispatcher.dispatchEvent(this, "DataChanged", entry.getKey(), entry.getValue());
        }
    }
}
