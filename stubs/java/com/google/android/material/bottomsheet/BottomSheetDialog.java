// Stand-in for Material Components' BottomSheetDialog: a plain AppCompatDialog with the given theme
// (no sliding sheet behaviour).
package com.google.android.material.bottomsheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
