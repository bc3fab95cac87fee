/*
 * Shows a dialog where the user types a code and hands it to a registered callback. onCreate
 * builds the view tree through initViews, makes this class the click listener of both image
 * buttons, and then sizes the window to a share of the screen width. onClick fades in the tapped
 * view, then either passes non-empty input to the callback or dismisses the dialog. The callback
 * is read only when a click happens, so it may be set before or after the dialog is shown.
 */
package app.sdk.core;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yx.qyzbt.nearme.gamecenter.R;

import app.common.text.codec.strings.HiddenService;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton, submitButton;
    public EditText codeInput;
    public LayoutInflater inflater;

    public CdKeyCallback callback;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The fade starts before the id is checked, so both the submit and the close button get it.
     */
    @Override
    public void onClick(View v) {
        //开始动画 透明度从0变成1 时间是300毫秒
        ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
        if (v.getId() == R.id.m9m) {
            String content =  codeInput.getText().toString();
            // Empty input shows a short toast and returns early, so the callback never receives an
            // empty string.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), StringDecoder2.decode(new byte[]{}, 240), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no callback set, a valid submit does nothing and the dialog stays open.
            if (callback != null) {
                callback.startUseCDKey(content);
            }
        } else if (v.getId() == R.id.oed) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWidthRatio(0.9F);
        setCanceledOnTouchOutside(true);
    }

    /**
     * With ratio 0.9 on a 1080-pixel-wide screen the width becomes 972 pixels, because the int
     * cast drops any fraction.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //获取屏幕宽度
        double widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        //设置dialog的宽度为当前手机屏幕的宽度 * ratio
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (widthPixels * ratio);
        window.setAttributes(layoutParams);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        inflater = HiddenService.get(context, StringDecoder.decode(new byte[]{}, 47), LayoutInflater.class);
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // and the window size set in setWidthRatio decides the width.
        ViewGroup viewGroup = (ViewGroup)
                inflater.inflate(R.layout.vb7, null);
        closeButton = viewGroup.findViewById(R.id.oed);
        codeInput = viewGroup.findViewById(R.id.s5y);
        // The view with id m9m is the one onClick treats as submit, and oed is the one that
        // dismisses.
        submitButton = viewGroup.findViewById(R.id.m9m);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(viewGroup);
        Window dialogWindow = getWindow();
        // A transparent window background leaves only the inflated layout visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCallback(CdKeyCallback callback) {
        this.callback = callback;
    }

    public interface CdKeyCallback {
        public void startUseCDKey(String number);
    }
}
