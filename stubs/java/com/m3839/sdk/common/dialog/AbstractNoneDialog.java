// Stand-in for the payment module's common library: the base of its dialogs. show inflates
// getLayoutId(), calls initView then initUI and shows the view in a title-less dialog over the
// activity; Back is blocked when isBanKeyCodeBack(), else it dismisses. onResume follows the host
// activity's resume. dismiss (safe to repeat, also run when the host is destroyed) closes the
// window and calls onDestroy; the dialog can be shown again afterwards.
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class AbstractNoneDialog {

    protected final String TAG = getClass().getSimpleName();
    public Activity activity;
    public View view;
    private Dialog dialog;
    private Application.ActivityLifecycleCallbacks hostCallbacks;

    public abstract int getLayoutId();

    public boolean isBanKeyCodeBack() {
        return false;
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initUI() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void show(Activity activity) {
        this.activity = activity;
        if (dialog != null) {
            dialog.dismiss();
        }
        view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        initView(null);
        initUI();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(!isBanKeyCodeBack());
        dialog.setOnCancelListener(d -> dismiss());
        dialog.show();
        if (hostCallbacks == null) {
            hostCallbacks = new HostCallbacks();
            activity.getApplication().registerActivityLifecycleCallbacks(hostCallbacks);
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialog = null;
        activity.getApplication().unregisterActivityLifecycleCallbacks(hostCallbacks);
        hostCallbacks = null;
        onDestroy();
    }

    private final class HostCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity resumed) {
            if (resumed == activity) {
                onResume();
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
