// Stand-in for Material Components' MaterialAlertDialogBuilder: appcompat's AlertDialog.Builder
// without the Material styling.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }
}
