package pe.alrelor.app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that types its text out one character at a time, driven by a main-looper Handler.
 */
public class TypeWriter extends AppCompatTextView {

    private CharSequence mText;
    private int index;
    /**
     * 150 ms between characters by default. setCharacterDelay takes effect from the next post.
     */
    private long delay = 150;
    /**
     * Tied to the main looper, so setText runs on the UI thread whichever thread calls
     * animateText.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // For "Hola" (4 chars) there are five runs: "", "H", "Ho", "Hol", "Hola". The run
            // stops once index reaches 5.
            setText(mText.subSequence(0, index++));
            if (index <= mText.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts typing text from its first character; a run still in progress is dropped.
     */
    public void animateText(CharSequence text) {
        mText = text;
        index = 0;
        setText("");
        // Pending posts are removed first so two runs never step through the same mText and index.
        handler.removeCallbacks(characterAdder);
        handler.postDelayed(characterAdder, delay);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }
}
