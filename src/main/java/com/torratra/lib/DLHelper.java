/*
 * Connects the Lua layer to the Downjoy SDK for login, logout, payment, exit and player data.
 * onCreate stores the activity and creates the SDK instance, and init stores a Lua function
 * handle; the three fields are shared static state. Login and payment results are built into JSON
 * strings with an eventCode and passed through doCallback, which runs the stored Lua function on
 * the GL thread. login, logout, pay and exit use the activity and SDK without null checks, so
 * onCreate must run first, and init must run before any result is sent back.
 */
package com.torratra.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DLHelper {
    /**
     * Activity used for dialogs, alerts and posting to the GL thread; set by onCreate and cleared
     * by onDestroy.
     */
    public static Cocos2dxActivity context = null;
	private static Downjoy downjoy;
	/**
	 * Lua function handle passed to every doCallback; it stays 0 until init runs.
	 */
	public static int callback = 0;

    public static void onCreate(Cocos2dxActivity context) {
        DLHelper.context = context;
        downjoy = Downjoy.getInstance(context, "YOUR_MERCHANT_ID", "YOUR_APP_ID","1", "YOUR_APP_KEY");
    	downjoy.showDownjoyIconAfterLogined(true);
    	downjoy.setInitLocation(0); 
    }
    
    public static void login() {
    	downjoy.openLoginDialog(context, new CallbackListener() {

			@Override
			public void onError(Error error) {
				String s = error.getMessage();
				Util.alert(context, "onError:" + s);
			}

			@Override
			public void onLoginError(DownjoyError error) {
				// Login failures are only shown to the player; Lua receives no message for them.
				int c = error.getMErrorCode();
				String s = error.getMErrorMessage();
				Util.alert(context, "onLoginError:" + c +"|"+s);
			}

			@Override
			public void onLoginSuccess(Bundle bundle) {
				String username = bundle.getString("dj_username");
				String token = bundle.getString("dj_token");
				
				// The username is passed to DataEyeHelper.login before Lua is told about the
				// login.
				DataEyeHelper.login(username);
				
				String text = "{";
				// eventCode 1 marks a login; for example, user a with token t gives
				// {"eventCode":1, "username":"a", "token":"t"}.
				text += String.format("\"eventCode\":%d, \"username\":\"%s\", \"token\":\"%s\"", 1, username, token);
				text += "}";
				Log.e("coco", "onLoginSuccess:" + username);
				doCallback(text);

			}
		});
    }
    
    public static void logout() {
    	downjoy.logout(context, new CallbackListener() {
			
			@Override
			public void onError(Error error) {
				Util.alert(context, "onError:" + error.getMessage());
			}
			
			@Override
			public void onLogoutSuccess() {
				Util.alert(context, "logout ok");
			}
			
			@Override
			public void onLogoutError(DownjoyError error) {
				String s = error.getMErrorMessage();
				Util.alert(context, s);
			}
		});
    }
    
    public static void pay(int price, String serverId) {
    	// The int price is widened to the float amount the dialog takes, so 6 becomes 6.0.
    	float money = price;
    	String goodsName = "钻石";
    	String goodsInfo = UUID.randomUUID().toString();

    	// Goods info is a random UUID, an underscore and the server id, for example "<uuid>_s1".
    	goodsInfo += "_" + serverId ;
     	
    	downjoy.openPaymentDialog(context, money, goodsName, goodsInfo, new CallbackListener() {

			@Override
			public void onPaymentSuccess(String extInfo) {
				String text = "{";
				// Success, payment error and general error all send eventCode 3, so this message
				// only tells Lua that the payment dialog has finished.
				text += String.format("\"eventCode\":%d", 3);
				text += "}";
				doCallback(text);
			}

			@Override
			public void onPaymentError(DownjoyError error, String extInfo) {
				String s = error.getMErrorMessage();
				Util.alert(context, s);
				String text = "{";
				text += String.format("\"eventCode\":%d", 3);
				text += "}";
				doCallback(text);
			}
			
			@Override
			public void onError(Error error) {
				Util.alert(context, error.getMessage());
				String text = "{";
				text += String.format("\"eventCode\":%d", 3);
				text += "}";
				doCallback(text);
			}
		});
    }
    
    public static void onResume() {
        // The null checks make these lifecycle calls do nothing before onCreate or after
        // onDestroy.
        if (downjoy != null) {
            downjoy.resume(context);
        }
    }

    public static void onPause() {
        if (downjoy != null) {
            downjoy.pause();
        }
    }

    public static void onDestroy() {
        if (downjoy != null) {
            downjoy.destroy();
            downjoy = null;
        }
        context = null;
    }
    
    public static void exit() {
    	// The positive button runs DataEyeHelper.exit, stops sound and ends the process; the
    	// negative button only closes the dialog.
    	AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setMessage("是否确认退出游戏？");
        ab.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	DataEyeHelper.exit();
                Cocos2dxHelper.stopAllEffects();
                Cocos2dxHelper.stopBackgroundMusic();
                Cocos2dxHelper.terminateProcess();
            }
        });

        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ab.show();
    }
    
    public static void setExtendData(String dataType,
			String userID, String userName, String userLevel,
    		String roleID, String roleName, 
    		String roleAge, String realName, String balance) {
        try {
            // dataProvider is created by GameHelper.onCreate. Any exception here is caught and
            // dropped, so the caller gets no error.
            GameHelper.dataProvider.initData(userID, userName, userLevel, roleID, roleName, roleAge, realName, balance);
            DataEyeHelper.login(roleID + "_" + userID);
            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
        } catch (Exception e) {
        }
    }
    
    public static void init(int callback)  {
    	DLHelper.callback = callback;
    	// The function is retained so its handle stays valid for every later doCallback; nothing
    	// in this class releases it.
    	Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
    }
    
    public static void doCallback(final String text) {

        // Lua may only be called on the GL thread, so the call is posted there whatever thread the
        // SDK callback uses.
        context.runOnGLThread(new Runnable() {

            @Override
            public void run() {
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, text);
            }
        });
    }
}
