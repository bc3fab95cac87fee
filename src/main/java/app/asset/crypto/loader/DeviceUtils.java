package app.asset.crypto.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.HiddenService;

public final class DeviceUtils {

  public static String getMacAddress() {

    String address = StringCipher.decode(new byte[]{}, 14);
    try {

      InetAddress localAddress = getLocalInetAddress();
      byte[] macBytes = NetworkInterface.getByInetAddress(localAddress).getHardwareAddress();
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < macBytes.length; i++) {
        if (i != 0) {
          builder.append(':');
        }
        String s = Integer.toHexString(macBytes[i] & 0xFF);
        builder.append(s.length() == 1 ? 0 + s : s);
      }
      address = builder.toString().toUpperCase();
    } catch (Exception ignored) {
    }
    return address;
  }

  public static Rect getSafeArea(Activity context) throws IllegalAccessException, InvocationTargetException {
    return ads.manager.core.NotchUtils.getSafeArea(context);
  }

  @SuppressLint("HardwareIds")
  public static String getSubscriberId(Context context) {
    String subscriberId = "";
    if (Build.VERSION.SDK_INT <= 28 &&
        ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 5))
            == PackageManager.PERMISSION_GRANTED) {
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCipher.decode(new byte[]{}, 56));
        if (telephonyManager.getSubscriberId() != null) {
          subscriberId = telephonyManager.getSubscriberId();
        }
      } catch (Exception e) {
        System.out.println(e.toString());
      }
    }
    return subscriberId;
  }

  public static IntPair getScreenSize(Context context) {
    IntPair size = new IntPair(0, 0);

    if (context instanceof Activity) {
      Rect windowRect = new Rect();
      ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
      size = new IntPair(windowRect.width(), windowRect.height());
    } else {
      WindowManager windowManager = HiddenService.get(context, StringDecoder.decode(new byte[]{}, 72), WindowManager.class);
      if (windowManager != null) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        size = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
      }
    }

    return size;
  }

  @SuppressLint("HardwareIds")
  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
        StringCipher.decode(new byte[]{}, 226));
  }

  @SuppressLint("HardwareIds")
  public static String getDeviceId(Context context) {
    String deviceId = "";
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt <= 28 && ContextCompat.checkSelfPermission(context, StringCipher.decode(new byte[]{}, 49))
        == PackageManager.PERMISSION_GRANTED) {
      try {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 182));
        if (telephonyManager.getDeviceId() != null) {
          deviceId = telephonyManager.getDeviceId();
        }
        if (sdkInt >= 26) {
          deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
        } else {
          if (telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
          }
        }
      } catch (Exception ignored) {
      }
    }

    return deviceId;
  }

  public static InetAddress getLocalInetAddress() {
    InetAddress address = null;
    try {
      Enumeration networks = NetworkInterface.getNetworkInterfaces();

      while (networks.hasMoreElements()) {
        NetworkInterface networkInterface = (NetworkInterface) networks.nextElement();
        Enumeration addresses = networkInterface.getInetAddresses();

        while (addresses.hasMoreElements()) {
          address = (InetAddress) addresses.nextElement();
          if (address.isLoopbackAddress()) {
            continue;
          }
          String hostAddress = address.getHostAddress();

          // First non-loopback address whose text does not contain the filtered marker
          if (!hostAddress.contains(StringDecoder.decode(new byte[]{}, 151))) {
            return address;
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static String getNetworkState(Context context) {
    if (NetworkState.isNetworkAvailable(context)) {
      return StringCipher.decode(new byte[]{}, 40);
    }

    return StringCipher.decode(new byte[]{}, 176);
  }

  public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
    return ads.manager.core.NotchUtils.hasNotch(activity);
  }
}
