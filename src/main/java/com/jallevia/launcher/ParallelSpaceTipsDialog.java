/*
 * Dialog that fills a parallel-space tips layout with the given app name. The theme is chosen from
 * night mode when the dialog is built, and onCreate also swaps in a dark root background in night
 * mode.
 */
package com.jallevia.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

public class ParallelSpaceTipsDialog extends Dialog {

    private TextView tipsText;
    private TextView goButton;
    private String appName;
    private TextView stepThree;
    OnGoButtonOnclickListener onGoButtonOnclickListener;

    /**
     * Declares no methods. Its only use is the cast in the button handler.
     */
    public interface OnGoButtonOnclickListener {


    }

    public void setGoButtonOnclickListener(OnGoButtonOnclickListener onGoButtonOnclickListener) {
        this.onGoButtonOnclickListener = onGoButtonOnclickListener;
    }

    public ParallelSpaceTipsDialog(Context context, String appName) {
        // Night mode is read once here, so changing it later does not restyle a dialog that
        // already exists.
        super(context, SettingData.getNightModeEnable(context) ? R.style.HoloLightAlertDialog_Night : R.style.HoloLightAlertDialog);
        this.appName = appName;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parallel_space_tips);

        tipsText = (TextView) findViewById(R.id.parallel_space_tips_text);
        goButton = (TextView) findViewById(R.id.parallel_space_tips_ok);
        stepThree = (TextView) findViewById(R.id.parallel_space_tips_step_3);
        View root = findViewById(R.id.root);
        if (SettingData.getNightModeEnable(getContext())) {
            root.setBackgroundResource(R.drawable.parallel_space_tips_bg_dark);
        }

        String line = String.format(getContext().getResources().getString(R.string.parallel_tips_text), appName);

        tipsText.setText(line);

        // The bold step label and the formatted third step are joined as markup and parsed with
        // Html.fromHtml.
        String ttt = "<b>" + getContext().getResources().getString(R.string.parallel_tips_step) + "</b>" + String.format(getContext().getResources().getString(R.string.parallel_tips_3), appName);
        stepThree.setText(Html.fromHtml(ttt));

        // A fully transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be a Launcher.ParallelSpaceTipsListener or the cast throws,
                // and the dialog dismissed is the one that listener holds. Without a listener the
                // button does nothing.
                if(onGoButtonOnclickListener != null){
                    ((Launcher.ParallelSpaceTipsListener)onGoButtonOnclickListener).dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
