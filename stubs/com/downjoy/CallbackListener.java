// Stand-in for the Downjoy SDK's listener: each callback does nothing unless overridden.
package com.downjoy;

import android.os.Bundle;

public abstract class CallbackListener {
    public void onError(Error error) {
    }

    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onPaymentSuccess(String extInfo) {
    }

    public void onPaymentError(DownjoyError error, String extInfo) {
    }
}
