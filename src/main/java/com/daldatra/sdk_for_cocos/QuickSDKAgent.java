/*
 * Static bridge between game script and QuickSDK for init, login, logout, account switch, payment,
 * role reporting and exit. onCreate must store an activity before anything else, because the SDK
 * calls are posted to that activity's UI thread and GetDeviceID passes it, with no null check.
 * QuickSDKInit registers one notifier per SDK event group and only then calls Sdk.init, so later
 * results are routed to window.SDKHelper.onQuick* script functions run on the Cocos game thread.
 * Payloads with several fields reach script as JSON text built with Gson and escaped into a
 * single-quoted string, while the Get* helpers return their values straight to the caller.
 */
package com.daldatra.sdk_for_cocos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * QuickSDK 接入层
 *
 * JS 侧回调（渠道事件）：window.SDKHelper.onQuick*
 */
public class QuickSDKAgent {

    // QuickSDK 必须 Activity
    private static Activity activity;

    /** 由主 Activity 注入 Activity（必须调用） */
    public static void onCreate(Activity act) {
        // Each call overwrites the shared field, so both MainActivity and MainGameActivity can set
        // it and the latest onCreate decides which activity every later method uses.
        activity = act;
    }

    /** 初始化 QuickSDK */
    public static void QuickSDKInit(String product_code, String product_key) {

        // All notifiers are set here, before the Sdk.init call at the end, so any result raised by
        // init or later calls already has a handler.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickInitSuccess()");
                    }
                });
            }

            @Override
            public void onFailed(final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickInitFailed('" + escape(message) + "')");
                    }
                });
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                // The JSON is built in the callback itself before posting, while the
                // switch-account handler builds the same three fields inside the game-thread
                // runnable; script receives text such as {"UID":"1","username":"a","token":"t"}.
                final JsonObject userInfoJson = new JsonObject();
                userInfoJson.addProperty("UID", userInfo.getUID());
                userInfoJson.addProperty("username", userInfo.getUserName());
                userInfoJson.addProperty("token", userInfo.getToken());

                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickLoginSuccess('" + escape(userInfoJson.toString()) + "')");
                    }
                });
            }

            @Override
            public void onFailed(final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickLoginFailed('" + escape(message) + "')");
                    }
                });
            }

            @Override
            public void onCancel() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickLoginCancel()");
                    }
                });
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickLogoutSuccess()");
                    }
                });
            }

            @Override
            public void onFailed(final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickLogoutFailed('" + escape(message) + "')");
                    }
                });
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject userInfoJson = new JsonObject();
                        userInfoJson.addProperty("UID", userInfo.getUID());
                        userInfoJson.addProperty("username", userInfo.getUserName());
                        userInfoJson.addProperty("token", userInfo.getToken());

                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickSwitchAccountSuccess('" + escape(userInfoJson.toString()) + "')");
                    }
                });
            }

            @Override
            public void onFailed(final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickSwitchAccountFailed('" + escape(message) + "')");
                    }
                });
            }

            @Override
            public void onCancel() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickSwitchAccountCancel()");
                    }
                });
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String quickOrderID, String orderID, String extra) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject resultJson = new JsonObject();
                        // The keys differ from the parameter names: quickOrderID goes out as
                        // sdkOrderID and orderID as cpOrderID, the key the failure payload also
                        // uses.
                        resultJson.addProperty("sdkOrderID", quickOrderID);
                        resultJson.addProperty("cpOrderID", orderID);
                        resultJson.addProperty("extrasParams", extra);

                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickPaySuccess('" + escape(resultJson.toString()) + "')");
                    }
                });
            }

            @Override
            public void onFailed(final String cpOrderID, final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other failure handlers, this one packs the order id, message
                        // and trace into a JSON object.
                        JsonObject resultJson = new JsonObject();
                        resultJson.addProperty("cpOrderID", cpOrderID);
                        resultJson.addProperty("message", message);
                        resultJson.addProperty("trace", trace);

                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickPayFailed('" + escape(resultJson.toString()) + "')");
                    }
                });
            }

            @Override
            public void onCancel(final String cpOrderID) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel sends only the order id as a plain escaped string, not JSON.
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickPayCancel('" + escape(cpOrderID) + "')");
                    }
                });
            }

        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickExitSuccess()");
                    }
                });
            }

            @Override
            public void onFailed(final String message, String trace) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.SDKHelper.onQuickExitFailed('" + escape(message) + "')");
                    }
                });
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Init runs on the UI thread and its outcome arrives later through the
                // InitNotifier set above, never as a return value.
                Sdk.getInstance().init(activity, product_code, product_key);
            }
        });
    }

    /** 登录 */
    public static void Login() {
        // The result arrives only through the LoginNotifier that QuickSDKInit registers, so
        // QuickSDKInit must be called first for script to hear about it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(activity);
            }
        });
    }

    /** 支付 */
    public static void Pay(String roleInfoJson, String orderJson) {
        // Parsing and copying happen on the caller's thread, so malformed JSON throws here before
        // anything is posted. A null JSON string makes fromJson return null and the following line
        // throw.
        Gson gson = new Gson();
        // Only nine role fields go with a payment; SetGameRoleInfo copies the full set.
        RoleInfo roleInfo = gson.fromJson(roleInfoJson, RoleInfo.class);
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.ServerID);
        gameRoleInfo.setServerName(roleInfo.ServerName);
        gameRoleInfo.setGameRoleName(roleInfo.RoleName);
        gameRoleInfo.setGameRoleID(roleInfo.RoleID);
        gameRoleInfo.setRoleCreateTime(roleInfo.RoleCreateTime);
        gameRoleInfo.setGameUserLevel(roleInfo.UserLevel);
        gameRoleInfo.setVipLevel(roleInfo.VipLevel);
        gameRoleInfo.setGameBalance(roleInfo.Balance);
        gameRoleInfo.setPartyName(roleInfo.PartyName);

        // PayOrder fields missing from the JSON stay null or 0. Count and Amount are ints, so an
        // Amount of 6.5 in the JSON makes Gson throw instead of rounding, while Price is a float
        // and takes 6.5 as is.
        PayOrder order = gson.fromJson(orderJson, PayOrder.class);

        final OrderInfo orderInfo = new OrderInfo();
        // OrderID goes to the SDK as the game-side order id, the cpOrderID later seen in pay
        // failure and cancel callbacks.
        orderInfo.setCpOrderID(order.OrderID);
        orderInfo.setGoodsName(order.GoodsName);
        orderInfo.setCount(order.Count);
        orderInfo.setAmount(order.Amount);
        orderInfo.setGoodsID(order.GoodsID);
        orderInfo.setGoodsDesc(order.GoodsDesc);
        orderInfo.setPrice(order.Price);
        orderInfo.setExtrasParams(order.ExtrasParams);
        orderInfo.setCallbackUrl(order.CallbackURL);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay result comes back through the PayNotifier registered in QuickSDKInit.
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });
    }

    /** 进入游戏设置角色到 SDK 后台（创建角色/角色升级） */
    public static void SetGameRoleInfo(String roleInfoJson, boolean create) {
        Gson gson = new Gson();
        // As in Pay, the JSON is parsed on the caller's thread, so a parse error throws before
        // anything reaches the UI thread.
        RoleInfo roleInfo = gson.fromJson(roleInfoJson, RoleInfo.class);
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.ServerID);
        gameRoleInfo.setServerName(roleInfo.ServerName);
        gameRoleInfo.setGameRoleName(roleInfo.RoleName);
        gameRoleInfo.setGameRoleID(roleInfo.RoleID);
        gameRoleInfo.setGameBalance(roleInfo.Balance);
        gameRoleInfo.setVipLevel(roleInfo.VipLevel);
        gameRoleInfo.setGameUserLevel(roleInfo.UserLevel);
        gameRoleInfo.setPartyName(roleInfo.PartyName);
        gameRoleInfo.setRoleCreateTime(roleInfo.RoleCreateTime);
        // Beyond the fields Pay sends, this also reports party id, gender, power, party role,
        // profession and friend list.
        gameRoleInfo.setPartyId(roleInfo.PartyID);
        gameRoleInfo.setGameRoleGender(roleInfo.RoleGender);
        gameRoleInfo.setGameRolePower(roleInfo.RolePower);
        gameRoleInfo.setPartyRoleId(roleInfo.PartyRoleID);
        gameRoleInfo.setPartyRoleName(roleInfo.PartyRoleName);
        gameRoleInfo.setProfessionId(roleInfo.ProfessionID);
        gameRoleInfo.setProfession(roleInfo.ProfessionName);
        gameRoleInfo.setFriendlist(roleInfo.FriendList);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // create is passed through unchanged; any result goes only to the SDK, since no
                // script callback is sent for role reporting.
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, create);
            }
        });
    }

    /** 注销 */
    public static void Logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome reaches script through the LogoutNotifier set in QuickSDKInit.
                User.getInstance().logout(activity);
            }
        });
    }

    /**
     * 游戏退出。
     * 渠道自带退出框时直接调用渠道退出，否则先弹出确认框
     */
    public static void Exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread at call time. Both paths end in Sdk.exit, whose
                // result reaches script through the ExitNotifier; choosing 取消 just dismisses the
                // dialog, so no exit callback is sent.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(activity);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(activity);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    /** 获取渠道类型 */
    public static int GetChannelType() {
        // The Get* methods run on the caller's thread and return the SDK value directly instead of
        // through a script callback.
        return Extend.getInstance().getChannelType();
    }

    /** 获取渠道的父类型 */
    public static int GetParentChannelType() {
        return Extend.getInstance().getParentChannelType();
    }

    /** 获取接入方配置的额外参数 */
    public static String GetExtrasConfig(String key) {
        return Extend.getInstance().getExtrasConfig(key);
    }

    /** 获取设备唯一标识 */
    public static String GetDeviceID() {
        // The only getter that needs the stored activity, so onCreate must have run before it.
        return Extend.getInstance().getDeviceID(activity);
    }

    // 转义后放入 JS 单引号字符串
    private static String escape(String s) {
        // Only backslashes, single quotes and line breaks are rewritten, so JSON passes through
        // with its double quotes intact. A newline inside a JSON value is serialized as the two
        // characters \n, which becomes \\n here; the script literal yields \n again and JSON.parse
        // restores the newline.
        if (s == null) return "";
        return s.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
