// Stand-in for Firebase Firestore's DocumentReference: get() reads the document from the classpath
// resource "/firestore.json" with Gson; a missing or unreadable file fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DocumentReference {
    private static final Type STORE_TYPE =
            new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType();

    private final String collection;
    private final String document;

    DocumentReference(String collection, String document) {
        this.collection = collection;
        this.document = document;
    }

    public Task<DocumentSnapshot> get() {
        try (InputStream in = DocumentReference.class.getResourceAsStream("/firestore.json")) {
            if (in == null) {
                return Tasks.forException(new FileNotFoundException("/firestore.json"));
            }
            Map<String, Map<String, Map<String, Object>>> store =
                    new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), STORE_TYPE);
            Map<String, Map<String, Object>> documents = store == null ? null : store.get(collection);
            return Tasks.forResult(new DocumentSnapshot(documents == null ? null : documents.get(document)));
        } catch (IOException | JsonParseException e) {
            return Tasks.forException(e);
        }
    }
}
