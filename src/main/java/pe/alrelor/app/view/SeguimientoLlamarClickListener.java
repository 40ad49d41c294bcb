package pe.alrelor.app.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class SeguimientoLlamarClickListener implements View.OnClickListener {

    public final String phone;

    public final BottomSheetDialog dialog;

    public final SeguimientoActivity activity;

    public SeguimientoLlamarClickListener(SeguimientoActivity seguimientoActivity, String str, BottomSheetDialog bottomSheetDialog) {
        this.activity = seguimientoActivity;
        this.phone = str;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + this.phone));
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }

}
