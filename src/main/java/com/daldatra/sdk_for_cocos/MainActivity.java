/*
 * Cocos game activity that hands itself to the SDK agents, asks for runtime permissions, and
 * passes activity results, new intents and the start, restart, resume, pause, stop and destroy
 * callbacks on to the QuickSDK Sdk singleton. onCreate first gives this activity to QuickSDKAgent
 * and TradPlusAgent, then gathers each listed permission not yet granted and requests them in one
 * batch. When the answer arrives, onRequestPermissionsResult checks READ_PHONE_STATE and, below
 * Android 10, sends the user to this app's settings page and closes the activity if it is still
 * missing.
 */
package com.daldatra.sdk_for_cocos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.cocos.lib.CocosActivity;
import com.quicksdk.Sdk;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CocosActivity {

    public static final String TAG = "DaldaTra";
    /**
     * Ties the batch request in checkAndRequestPermissions to onRequestPermissionsResult; results
     * that carry any other code are ignored there.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 0x01;

    /**
     * Holds the permissions found missing by checkAndRequestPermissions; it is filled only there
     * and then copied into the request array.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void checkAndRequestPermissions() {
        // 检查并添加需要请求的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }

        // 发起权限申请
        if (mNeedRequestPMSList.size() != 0) {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            requestPermissions(permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * From API 29 (Q) up this returns true without checking anything; below that it reports
     * whether READ_PHONE_STATE is granted right now.
     */
    private boolean hasNecessaryPMSGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("DALDATRA","onCreate: android_id" + androidId);
        // Must run before game script calls into QuickSDKAgent, because its methods use the stored
        // activity without checking it for null.
        QuickSDKAgent.onCreate(this);

        TradPlusAgent.onCreate(this);
        checkAndRequestPermissions();
        Log.i("daldatra", "MainActivity.onCreate: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This override and the lifecycle overrides below call super first and then pass the same
        // event to the QuickSDK singleton.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    /**
     * Walks the view tree depth first and logs leaf views only; containers are just descended
     * into. A leaf at depth 2 gets two leading tabs, since one tab is inserted at the front per
     * level.
     */
    private void traverseViewTree(View view, int depth) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverseViewTree(group.getChildAt(i), depth + 1);
            }
        } else {
            // 打印当前视图的信息
            StringBuilder info = new StringBuilder("View: " + view.getClass().getSimpleName() + ", ID: " + view.getId());
            for (int i = 0; i < depth; i++) {
                info.insert(0, "\t"); // 添加制表符以表示层级
            }
            android.util.Log.i(TAG, info.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode ==  REQUEST_PERMISSIONS_CODE) {
            // 对首次申请就被拒绝的情况做一下解释引导。
            if (!hasNecessaryPMSGranted()) {
                Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI makes the settings screen open on this app's own details
                // page.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);

                // Closing the activity after opening settings keeps the game from running on
                // without the permission.
                finish();
            }


        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }
}
