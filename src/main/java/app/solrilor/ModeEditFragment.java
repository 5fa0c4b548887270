/*
 * Editor for one battery Mode. onCreateView reads the Mode from the arguments and binds the name
 * field, the brightness and timeout rows and five toggles, so each change writes straight into the
 * Mode's ModeSetting; it then fills the views from that setting. The brightness and timeout rows
 * open single-choice dialogs whose listeners write back through the package-visible
 * brightnessText, timeoutText and editMode. The apply button passes the edited setting to
 * ToastHelper and the battery preferences, broadcasts the mode name locally and leaves the screen.
 */
package app.solrilor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvetec.util.ToastHelper;
import com.model.x.launcher.R;

import app.model.Mode;
import app.model.ModeSetting;
import Utils.PrefsUtil;

public class ModeEditFragment
extends Fragment {
    private EditText nameInput;
    /**
     * Package-visible so that ModeBrightnessClickListener and ModeTimeoutClickListener can update
     * these views.
     */
    TextView brightnessText;
    TextView timeoutText;
    private CheckBox vibrateBox;
    private CheckBox wifiBox;
    private CheckBox bluetoothBox;
    private CheckBox syncBox;
    private CheckBox hapticBox;
    private Button applyButton;
    private View brightnessRow;
    private View timeoutRow;
    /**
     * The Mode being edited, taken from the arguments. Every control changes its ModeSetting in
     * place.
     */
    Mode editMode;
    /**
     * The single instance that every newInstance call returns.
     */
    private static ModeEditFragment instance;

    /**
     * Order of steps: pass the setting to ToastHelper.applyMode, store it, store the selected mode
     * id, store the name, broadcast "apply_mode_broadcast" with the name, then go back. Each
     * sharedPreferences.edit() returns a separate editor; in this method, only the one holding
     * "custom_mode_name" is committed.
     */
    static void applyMode(ModeEditFragment modeEditFragment) {
        SharedPreferences sharedPreferences = PrefsUtil.getBatteryPrefs(modeEditFragment.getActivity());
        ToastHelper.applyMode(modeEditFragment.getActivity(), modeEditFragment.editMode.getContent());
        ToastHelper.saveModeSetting(modeEditFragment.editMode.getContent(), sharedPreferences.edit());
        PrefsUtil.saveSelectedMode(sharedPreferences.edit(), modeEditFragment.editMode.getId());
        sharedPreferences.edit().putString("custom_mode_name", modeEditFragment.editMode.getModeName()).commit();
        Intent intent = new Intent("apply_mode_broadcast");
        intent.putExtra("extra_mode_name", modeEditFragment.editMode.getModeName());
        // LocalBroadcastManager delivers the broadcast only to receivers inside this app's
        // process.
        LocalBroadcastManager.getInstance(modeEditFragment.getActivity()).sendBroadcast(intent);
        // onBackPressed closes the editor after the broadcast has been sent.
        modeEditFragment.getActivity().onBackPressed();
    }

    /**
     * Builds labels in ScreenBrightness.values() order and preselects the one whose label equals
     * the current setting's label. For example, when the current value is the third constant,
     * selected is 2. With no match, the first item is preselected.
     */
    static void showBrightnessDialog(ModeEditFragment modeEditFragment) {
        String[] labels = new String[ModeSetting.ScreenBrightness.values().length];
        int selected = 0;
        int index = 0;
        for (ModeSetting.ScreenBrightness brightness : ModeSetting.ScreenBrightness.values()) {
            labels[index] = brightness.getLabel(modeEditFragment.getActivity());
            if (labels[index].equals(modeEditFragment.editMode.getContent().getScreenBrightness().getLabel(modeEditFragment.getActivity()))) {
                selected = index;
            }
            ++index;
        }
        // The listener gets the labels array, so a chosen index maps to both the text and the enum
        // constant.
        new AlertDialog.Builder(modeEditFragment.getActivity()).setTitle(R.string.screen_brightness).setSingleChoiceItems(labels, selected, new ModeBrightnessClickListener(modeEditFragment, labels)).create().show();
    }

    /**
     * Same steps as showBrightnessDialog, applied to ScreenTimeout; ModeTimeoutClickListener
     * handles the pick.
     */
    static void showTimeoutDialog(ModeEditFragment modeEditFragment) {
        String[] labels = new String[ModeSetting.ScreenTimeout.values().length];
        int selected = 0;
        int index = 0;
        for (ModeSetting.ScreenTimeout timeout : ModeSetting.ScreenTimeout.values()) {
            labels[index] = timeout.getLabel(modeEditFragment.getActivity());
            if (labels[index].equals(modeEditFragment.editMode.getContent().getScreenTimeout().getLabel(modeEditFragment.getActivity()))) {
                selected = index;
            }
            ++index;
        }
        new AlertDialog.Builder(modeEditFragment.getActivity()).setTitle(R.string.screen_timeout).setSingleChoiceItems(labels, selected, new ModeTimeoutClickListener(modeEditFragment, labels)).create().show();
    }

    /**
     * After the first call, the same fragment comes back every time, with its arguments replaced
     * by a bundle holding the new Mode under "com.calvetec.battery.extra_edit_mode".
     */
    public static ModeEditFragment newInstance(Mode mode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.calvetec.battery.extra_edit_mode", mode);
        if (instance == null) {
            instance = new ModeEditFragment();
        }
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Attaches the listeners first and fills the values second.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_edit_mode, viewGroup, false);
        this.nameInput = (EditText)view.findViewById(R.id.et_mode_name);
        this.brightnessText = (TextView)view.findViewById(R.id.tv_brightness_percent);
        this.timeoutText = (TextView)view.findViewById(R.id.tv_timeout);
        this.vibrateBox = (CheckBox)view.findViewById(R.id.switch_vibrate);
        this.wifiBox = (CheckBox)view.findViewById(R.id.switch_wifi);
        this.bluetoothBox = (CheckBox)view.findViewById(R.id.switch_bluetooth);
        this.syncBox = (CheckBox)view.findViewById(R.id.switch_sync);
        this.hapticBox = (CheckBox)view.findViewById(R.id.switch_haptic_feedback);
        this.applyButton = (Button)view.findViewById(R.id.btn_edit_apply);
        this.brightnessRow = view.findViewById(R.id.ll_brightness);
        this.timeoutRow = view.findViewById(R.id.ll_timeout);
        this.applyButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The click does nothing while ToastHelper.isBlocked returns true for the
                // activity.
                if (ToastHelper.isBlocked(ModeEditFragment.this.getActivity())) {
                    return;
                }
                ModeEditFragment.applyMode(ModeEditFragment.this);
            }
        });
        // getArguments() is expected to be set, as newInstance does. editMode may still be null,
        // and then neither listeners nor values are set.
        this.editMode = (Mode)this.getArguments().getSerializable("com.calvetec.battery.extra_edit_mode");
        if (this.editMode != null) {
            // setting is the object the toggle listeners write to, so they change editMode's
            // content in place.
            final ModeSetting setting = this.editMode.getContent();
            this.nameInput.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fires on each edit, and also when the name is filled in below, which writes
                    // the same name back.
                    ModeEditFragment.this.editMode.setModeName(ModeEditFragment.this.nameInput.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
            this.brightnessRow.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    ModeEditFragment.showBrightnessDialog(ModeEditFragment.this);
                }
            });
            this.timeoutRow.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    ModeEditFragment.showTimeoutDialog(ModeEditFragment.this);
                }
            });
            this.vibrateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setting.setVibrate(isChecked);
                }
            });
            this.wifiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setting.setWifi(isChecked);
                }
            });
            this.bluetoothBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setting.setBluetooth(isChecked);
                }
            });
            this.syncBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setting.setSync(isChecked);
                }
            });
            this.hapticBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setting.setHapticFeedback(isChecked);
                }
            });
        }
        // Runs after the listeners are attached, so setText and each setChecked fire them again
        // and write the same values back into the setting.
        if (this.editMode != null) {
            ModeSetting modeSetting = this.editMode.getContent();
            this.nameInput.setText(this.editMode.getModeName());
            // AUTO shows the brightness_auto string, and any other value shows its percent, so 60
            // shows "60%". A later dialog pick replaces this text with the constant's label.
            if (modeSetting.getScreenBrightness() == ModeSetting.ScreenBrightness.AUTO) {
                this.brightnessText.setText(R.string.brightness_auto);
            } else {
                TextView textView = this.brightnessText;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(modeSetting.getScreenBrightness().getPercent());
                stringBuilder.append("%");
                textView.setText(stringBuilder.toString());
            }
            // The timeout row always shows the constant's label.
            this.timeoutText.setText(modeSetting.getScreenTimeout().getLabel(this.getActivity()));
            this.vibrateBox.setChecked(modeSetting.isVibrate());
            this.wifiBox.setChecked(modeSetting.isWifi());
            this.bluetoothBox.setChecked(modeSetting.isBluetooth());
            this.syncBox.setChecked(modeSetting.isSync());
            this.hapticBox.setChecked(modeSetting.isHapticFeedback());
        }
        return view;
    }

}
