// Stand-in for Firebase Firestore's CollectionReference: names a collection of /firestore.json.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String collection;

    CollectionReference(String collection) {
        this.collection = collection;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, documentPath);
    }
}
