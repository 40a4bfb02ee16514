package com.woyaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The hidden test menu, a dialog at the bottom of the window. */
public class BottomMenuDialog extends Dialog {
    public BottomMenuDialog(Context context) {
        super(context);
        TextView menu = new TextView(context);
        menu.setText("测试菜单");
        setContentView(menu);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
