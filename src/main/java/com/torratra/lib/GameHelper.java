/*
 * Connects the Cocos2d-x activity to platform services and provides utilities for the game layer.
 * onCreate creates the DataProvider, stores the activity, and starts DLHelper, JPush and
 * DataEyeHelper; the pause, resume, destroy and exit methods pass each event on to them. The
 * utilities check for Wi‑Fi, open links, copy text, build a device id and unpack zip assets. Most
 * of them use the stored activity without a null check, so they rely on onCreate having run and
 * onDestroy not yet having run. unzipAssets is the only asynchronous one: it unpacks on a worker
 * thread and then reports to a Lua function on the GL thread.
 */
package com.torratra.lib;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameHelper {
	private static final String TAG = "GameHelper";
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    static Cocos2dxActivity context = null;
    
    /**
     * Created in onCreate and read by DLHelper.setExtendData.
     */
    public static DataProvider dataProvider;
    
    public static void onAppCreate(Application application) {
    	Log.i(TAG, "onAppCreate");
    }
    
    public static void onCreate(Cocos2dxActivity context) {
    	Log.i(TAG, "onCreate");
    	dataProvider = new DataProvider();
    	GameHelper.context = context;
    	// DLHelper is started here so its SDK instance exists before the game can call login or
    	// pay.
    	DLHelper.onCreate(context);
    	JPushInterface.init(context);
    	DataEyeHelper.onCreate(context);
    }
    
    public static void onDestroy() {
    	Log.i(TAG, "onDestroy");
    	DataEyeHelper.onDestroy();
    	DLHelper.onDestroy();
    	GameHelper.context = null;
    }
    
    public static void onPause() {
    	Log.i(TAG, "onPause");
    	JPushInterface.onPause(context);
    	DataEyeHelper.onPause();

    	DLHelper.onPause();   	
    }
    
    public static void onResume() {
    	Log.i(TAG, "onResume");
    	JPushInterface.onResume(context);
    	DataEyeHelper.onResume();

    	DLHelper.onResume();
    }
    
    public static void exit() {
    	Log.i(TAG, "Exit");
    	DLHelper.exit();
    }

    public static boolean isWiFiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            // Only an active connection of type WIFI counts; with no active network or with mobile
            // data, the method returns false.
            if (netWorkInfo != null && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }
    
    public static void gc() {
        System.gc();
    }
    
    public static void openUrl(String url) {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Prefers the stock browser activity; on devices without it, any app that views the link.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the component turns the intent into an implicit one that any viewer app can
            // take; if none exists, this second call throws to the caller.
            intent.setComponent(null);
            context.startActivity(intent);
        }
    }
    
    public static boolean copyToClipboard(final String data) {

        // The clipboard is set on the UI thread, and the method returns true as soon as the task
        // is posted, before the copy runs.
        context.runOnUiThread(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
            	// Devices from HONEYCOMB on use the content ClipboardManager with ClipData; older
            	// ones use the text ClipboardManager's setText.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                    	ClipData clip = ClipData.newPlainText("data", data);
                		clipboard.setPrimaryClip(clip);
                    }
                } else {
                	android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                    	clipboard.setText(data);
                    }
                }
            }
        });
        return true;
    }
    
    public static String getDeviceId() {
    	// After "35", the last digit of the length of each of 13 Build strings is appended; a
    	// BOARD of length 7 adds "7" and a 10-character field adds "0".
    	String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + 
    		      (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + 
    		      (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + 
    		      (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + 
    		      (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
    	WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	// The Wi‑Fi MAC string is appended to the Build digits, and the combined string is what
    	// gets hashed.
    	String m_szMac = wm.getConnectionInfo().getMacAddress();
    	String m_szLongID = m_szDevIDShort + m_szMac;
    	try {
    		MessageDigest m = MessageDigest.getInstance("MD5");
    		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
    		byte[] m_szUniqueID = m.digest();
    		String m_szUniqID = new String();
    		int b;
    		for (int i = 0; i < m_szUniqueID.length; i++) {
    			// Masking maps each byte to 0..255, and values up to 0xF get a leading zero, so
    			// 0x0A becomes "0a". The 16 digest bytes give 32 hex characters, which are then
    			// uppercased.
    			b = (0xFF & m_szUniqueID[i]);
    			if (b <= 0xF)
    				m_szUniqID += "0";

    			m_szUniqID += Integer.toHexString(b);
    		}

    		m_szLongID = m_szUniqID.toUpperCase();
    	}
    	catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	return m_szLongID;
    }

    public static String getMachineType() {
    	return Build.MODEL;
    }
    
    public static String getSystemVersion() {
    	return Build.VERSION.RELEASE;
    }
    
    public static void onNativeCrashed() {
    	Log.e(TAG, "crashed here !");
    	RuntimeException e = new RuntimeException("crashed here !");
    	e.printStackTrace();
    }
    
    public static void unzipAssets(final int luaCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread. The Lua callback runs after every archive, or after a
                // failure, because doUnzipAssets catches its own IOException.
                GameHelper.doUnzipAssets();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, "");
                        // Released after one call, so each handle passed in is used only once.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
                    }
                });
            }
        }).start();
    }

    static void doUnzipAssets() {
        // Files are unpacked into the resources folder under the app's files directory.
        String DIR = context.getFilesDir().toString() + File.separator + "resources";
        File file = new File(DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            long time1 = new Date().getTime();
            String[] files = context.getAssets().list("pkg");
            for (int i = 0; i< files.length; i++) {
                // Only names ending in .zip under the pkg assets folder are unpacked; other files
                // there are ignored.
                if (files[i].endsWith(".zip")) {
                	Log.i(TAG, files[i]);
                    InputStream in = context.getAssets().open("pkg" + File.separator + files[i]);
                    try {
                        unzip(in, DIR);
                    } finally {
                        in.close();
                    }
                }
            }
            long time2 = new Date().getTime();
            // Integer division truncates to whole seconds, so 2500 ms is logged as 2s.
            Log.i(TAG, "assets unzip success, dd cost " + (time2 - time1)/1000 + "s");
        } catch (IOException e) {
            Log.i(TAG, "assets unzip fail. ");
            e.printStackTrace();
        }
    }
    
    private static void unzip(InputStream in, String dir) throws IOException {
        ZipInputStream inZip = new ZipInputStream(in);
        ZipEntry zipEntry;
        String szName = "";
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        // Entries are read in archive order. Within an entry, read returns -1 at that entry's end,
        // not at the end of the archive.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing separator of the directory entry
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(dir + File.separator + szName);
                folder.mkdirs();
            } else {
                File file = new File(dir + File.separator + szName);
                // Parent folders are created here for archives that list a file before its folder
                // or contain no folder entries at all.
                if (!file.getParentFile().exists()) {
                	file.getParentFile().mkdirs();
                }
                // createNewFile returns false for a file that already exists, but the
                // FileOutputStream below still truncates and rewrites it.
                file.createNewFile();
                // get the output stream of the file
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
                try {
                    // read (len) bytes into buffer
                    int len = -1;
                    while ((len = inZip.read(buffer, 0, bufferSize)) != -1) {
                        // write (len) byte from buffer at the position 0
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    // close output stream
                    out.close();
                }
            }
        }

        // close the stream
        inZip.close();
    }
}
