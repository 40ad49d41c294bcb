/*
 * Closes the dialog it is attached to, whichever button index the click reports.
 */
package pe.alrelor.app.view;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
