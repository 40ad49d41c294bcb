// Stand-in for Firebase Firestore's DocumentSnapshot: the fields of one document, or none when the
// document does not exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public Boolean getBoolean(String field) {
        return data == null ? null : (Boolean) data.get(field);
    }
}
