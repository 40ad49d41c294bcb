/*
 * Holds the shared Firebase Auth and Firestore instances and a Handler, bound to the looper of the
 * constructing thread, through which the splash listeners deliver results.
 */
package pe.alrelor.app.repositories;

import android.os.Handler;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public class SplashScreenRepository {
    public final FirebaseAuth auth = FirebaseAuth.getInstance();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public final Handler handler = new Handler();
}
