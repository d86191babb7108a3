/*
 * Static helpers for fonts from assets, the app's system settings page, a simple OK dialog,
 * connectivity, JSON mapping, and UTF-8 text files in the app's private files directory. haveData,
 * retrieveData and storeData resolve the same name against getFilesDir, so text stored under a
 * name can be checked for and read back.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.ixtenix.funnetworks.R;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Util {

    private static final String TAG = Util.class.getSimpleName();

    /**
     * Unknown JSON properties are ignored, so extra fields in the input do not make
     * JSONStringToObj fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static Typeface loadCustomFont(String name, AssetManager assets) {
        try {
            return Typeface.createFromAsset(assets, "fonts/" + name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "Could not load font " + name, e);
            return null;
        }
    }

    public static void openAppSettings(Activity activity) {
        // The package URI names this app, so the settings screen opens on this app's details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void showDialog(final Activity activity, final int titleRes, final int messageRes) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.ok, null);
            // A title resource of 0 means the dialog shows only the message.
            if (titleRes != 0) {
                builder.setTitle(titleRes);
            }
            builder.show();
        });
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static <T> T JSONStringToObj(String json, Class<T> c) throws IOException {
        return MAPPER.readValue(json, c);
    }

    public static boolean haveData(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    public static String retrieveData(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        // The buffer is sized from the file length and readFully fills it completely; a missing
        // file gives length 0, and opening the stream then throws FileNotFoundException.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void storeData(Context context, String name, String data) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(TAG, "Could not store " + name, e);
        }
    }
}
