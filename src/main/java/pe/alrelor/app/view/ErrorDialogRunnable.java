package pe.alrelor.app.view;

/**
 * Running this always throws a NullPointerException.
 */
class ErrorDialogRunnable implements Runnable {

    @Override
    public void run() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
