/*
 * Accept action of the call-driver dialog. It opens the dialer with the given phone through
 * ACTION_DIAL, which needs no call permission and leaves the user to place the call, then
 * dismisses the dialog.
 */
package pe.alrelor.app.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class SeguimientoLlamarClickListener implements View.OnClickListener {

    public final String phone;

    public final BottomSheetDialog dialog;

    public final SeguimientoActivity activity;

    public SeguimientoLlamarClickListener(SeguimientoActivity activity, String phone, BottomSheetDialog dialog) {
        this.activity = activity;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + this.phone));
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }

}
