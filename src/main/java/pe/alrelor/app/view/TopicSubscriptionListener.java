/*
 * Completion listener for a task with no result; onComplete reads whether the task succeeded and
 * keeps nothing.
 */
package pe.alrelor.app.view;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TopicSubscriptionListener implements OnCompleteListener<Void> {

    @Override
    public final void onComplete(Task<Void> task) {
        task.isSuccessful();
    }

    public TopicSubscriptionListener() {}
}
