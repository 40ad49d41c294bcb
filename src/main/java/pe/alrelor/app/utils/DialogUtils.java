package pe.alrelor.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import pe.alrelor.app.R;

/**
 * Holds at most one loading dialog in a static field; showing a second dismisses the first before
 * replacing the reference.
 */
public class DialogUtils {
    public static AlertDialog dialog;

    /**
     * Does nothing when the context is a finishing FragmentActivity, because showing a window then
     * would fail.
     */
    public static void showLoadingDialog(Context context, String mensaje) {
        if (context instanceof FragmentActivity && ((FragmentActivity) context).isFinishing()) {
            return;  // Si el Activity está siendo destruido, no se debe mostrar el diálogo
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        builder.setView(v);

        // Hacer que el diálogo no sea cancelable
        builder.setCancelable(false);

        // Obtener la ProgressBar y ajustar su color
        ProgressBar progressBar = v.findViewById(R.id.progress_bar);
        TextView messageView = v.findViewById(R.id.tvLoadingMessage);  // Encontrar el TextView
        int color = Color.parseColor("#FFA500");

        // Establecer el color en modo SRC_IN
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        messageView.setText(mensaje);

        // Un diálogo anterior aún visible se cierra, pues sin su referencia nadie lo cerraría
        dismissLoadingDialog();
        dialog = builder.create();

        // Transparent window background lets the inflated layout define the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Mostrar el diálogo
        dialog.show();
    }

    /**
     * Clears the field only after a real dismiss, so a hidden but still referenced dialog stays in
     * the field.
     */
    public static void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
