// Stand-in for Firebase Firestore's FirebaseFirestore: a read-only store whose data is the
// classpath resource "/firestore.json", shaped {"<collection>": {"<document>": {field: value}}}.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
