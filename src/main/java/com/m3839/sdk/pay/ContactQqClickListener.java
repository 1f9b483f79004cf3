/*
 * On tap, copies the contact QQ number to the clipboard through the dialog's activity and confirms
 * it with a toast that shows the number.
 */
package com.m3839.sdk.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.ui.PayResultDialog;

/**
 * 联系QQ: a tap copies the QQ number for the player to paste into QQ.
 */
public final class ContactQqClickListener implements View.OnClickListener {
    public final PayResultDialog dialog;
    public final String contactQq;

    public ContactQqClickListener(PayResultDialog dialog, String contactQq) {
        this.dialog = dialog;
        this.contactQq = contactQq;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip labelled QQ; it replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("QQ", contactQq));
        // The toast repeats the copied number so the player can check it.
        ToastUtil.showToast(dialog.getActivity(), "QQ号已复制：" + contactQq);
    }
}
