// Stand-in for the Downjoy sign-in and billing SDK, which is not rebuilt here. Sign-in is a plain
// dialog that asks for a user name; billing always answers unpaid.
package com.downjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {
    public static Downjoy instance;

    public boolean showIcon, resumed, destroyed;
    public int initLocation;
    public String user;
    public float money;
    public String goodsName, goodsInfo;

    public static Downjoy getInstance(Context context, String merchantId, String appId,
            String serverSeqNum, String appKey) {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        showIcon = show;
    }

    public void setInitLocation(int location) {
        initLocation = location;
    }

    public void openLoginDialog(Context context, final CallbackListener listener) {
        final EditText name = new EditText(context);
        name.setId(android.R.id.edit);
        new AlertDialog.Builder(context).setTitle("User name").setView(name)
                .setPositiveButton("OK", (dialog, which) -> {
                    String text = name.getText().toString().trim();
                    if (text.isEmpty()) {
                        listener.onLoginError(new DownjoyError(100, "user name is empty"));
                        return;
                    }
                    user = text;
                    Bundle bundle = new Bundle();
                    bundle.putString("dj_username", text);
                    bundle.putString("dj_token", UUID.randomUUID().toString());
                    listener.onLoginSuccess(bundle);
                }).show();
    }

    public void logout(Context context, CallbackListener listener) {
        if (user == null) {
            listener.onLogoutError(new DownjoyError(101, "not logged in"));
            return;
        }
        user = null;
        listener.onLogoutSuccess();
    }

    public void openPaymentDialog(Context context, float money, String goodsName, String goodsInfo,
            CallbackListener listener) {
        this.money = money;
        this.goodsName = goodsName;
        this.goodsInfo = goodsInfo;
        // No payment screen opens in this stub: it only stores the amount and goods and reports
        // error 102 at once. The Downjoy SDK shows its own payment dialog instead.
        listener.onPaymentError(new DownjoyError(102, "not paid"), goodsInfo);
    }

    public void resume(Context context) {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        destroyed = true;
        instance = null;
    }
}
