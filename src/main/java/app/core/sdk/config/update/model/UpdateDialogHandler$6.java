package app.core.sdk.config.update.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config.AppSettings;
import app.core.net.sdk.DensityUtil;
import app.stats.umeng.report.AnalyticsReporter;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.PrefsHelper;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class UpdateDialogHandler$6 implements Runnable {
   public final UpdateDialogHandler handler;
   public final Activity activity;
   public final boolean ready;
   public final NativeAdCacheRef cacheRef;

   public UpdateDialogHandler$6(UpdateDialogHandler handler, boolean ready, Activity activity, NativeAdCacheRef cacheRef) {
      this.handler = handler;
      this.ready = ready;
      this.activity = activity;
      this.cacheRef = cacheRef;
   }

   @Override
   public void run() {
      if(this.ready) {
         if(UpdateDialogHandler.getConfigMap(this.handler) != null && UpdateDialogHandler.getConfigMap(this.handler).getUserAgent() != null) {
            int updateType = Integer.parseInt(UpdateDialogHandler.getConfigMap(this.handler).getUserAgent());
            if(updateType == 0) {
               AppSettings.getInstance().setAdShown(true);
            } else {
               Resources resources = this.activity.getResources();
               String packageName = this.activity.getPackageName();
               int iconId = resources.getIdentifier(StringDecoder.decode(new byte[0], 218), StringDecoder2.decode(new byte[0], 121), packageName);
               if(iconId > 0) {
                  UpdateDialogHandler.showIconDialog(this.handler, this.activity, iconId, this.cacheRef, updateType);
               } else {
                  LinearLayout layout = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.dialog_update, null);
                  ImageView iconView = (ImageView)layout.findViewById(R.id.iv_icon);
                  TextView titleView = (TextView)layout.findViewById(R.id.tv_tittle);
                  TextView descView = (TextView)layout.findViewById(R.id.tv_desc);
                  TextView leftButton = (TextView)layout.findViewById(R.id.tv_left_btn);
                  TextView rightButton = (TextView)layout.findViewById(R.id.tv_right_btn);
                  ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.tv_bar);
                  Dialog dialog = new Dialog(this.activity, R.style.UpdateDialogStyle);
                  dialog.requestWindowFeature(1);
                  dialog.setCancelable(false);
                  int width = DensityUtil.toPx(this.activity, 300.0F);
                  if(dialog.getWindow() != null) {
                     DisplayMetrics metrics = new DisplayMetrics();
                     dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                     int screenWidth = metrics.widthPixels;
                     // Keep the dialog within the screen width
                     if(width > screenWidth) {
                        width = screenWidth * 9 / 10;
                     }
                  }

                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
                  params.gravity = 17;
                  dialog.setContentView(layout, params);
                  iconView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                  titleView.setText(StringDecoder.decode(new byte[0], 204));
                  descView.setMovementMethod(ScrollingMovementMethod.getInstance());
                  descView.setText(UpdateDialogHandler.getConfigMap(this.handler).getToken());
                  if(updateType == 1) {
                     String path = this.cacheRef.getPath();
                     String savedFile = PrefsHelper.getString(StringDecoder2.decode(new byte[0], 151), path, "");
                     if(!TextUtils.isEmpty(savedFile) && (new File(savedFile)).exists()) {
                        this.cacheRef.setDownloaded(true);
                        leftButton.setText(StringDecoder.decode(new byte[0], 90));
                        leftButton.setTag(savedFile);
                        progressBar.setProgress(100);
                     } else {
                        if(this.cacheRef.isFailed()) {
                           this.cacheRef.setDownloaded(false);
                           leftButton.setText(StringDecoder2.decode(new byte[0], 252));
                        } else {
                           this.cacheRef.setDownloaded(false);
                           leftButton.setText(StringDecoder.decode(new byte[0], 116));
                        }
                     }

                     leftButton.setOnClickListener(new ConfirmActionListener(this, leftButton, titleView, progressBar, updateType));
                     rightButton.setText(StringDecoder.decode(new byte[0], 135));
                     rightButton.setOnClickListener(new ReportAndExitListener(this, updateType));
                  } else {
                     if(updateType != 2) {
                        return;
                     }

                     String path = this.cacheRef.getPath();
                     String savedFile = PrefsHelper.getString(StringDecoder2.decode(new byte[0], 151), path, "");
                     if(!TextUtils.isEmpty(savedFile) && (new File(savedFile)).exists()) {
                        progressBar.setProgress(100);
                        leftButton.setText(StringDecoder.decode(new byte[0], 1));
                        this.cacheRef.setDownloaded(true);
                        leftButton.setTag(savedFile);
                     } else {
                        if(this.cacheRef.isFailed()) {
                           leftButton.setText(StringDecoder2.decode(new byte[0], 170));
                        } else {
                           leftButton.setText(StringDecoder2.decode(new byte[0], 46));
                        }

                        this.cacheRef.setDownloaded(false);
                     }

                     leftButton.setOnClickListener(new DismissAndRunListener(this, dialog, leftButton, progressBar, updateType));
                     rightButton.setText(StringDecoder.decode(new byte[0], 114));
                     rightButton.setOnClickListener(new ReportAndDismissListener(this, updateType, dialog));
                  }

                  Map<String, Object> eventParams = new HashMap<>();
                  Integer typeValue = Integer.valueOf(updateType);
                  eventParams.put(StringDecoder.decode(new byte[0], 23), typeValue);
                  AnalyticsReporter.sendEvent(StringDecoder.decode(new byte[0], 230), eventParams);
                  dialog.show();
                  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialogInterface) {
                        AppSettings.getInstance().setAdShown(true);
                     }
                  });
               }
            }
         }
      } else {
         MainHandler.postDelayed(new UpdateRunnable(this), 2000L);
      }

   }
}
