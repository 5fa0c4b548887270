/*
 * Lists apps in a ListView, one row each with icon, label and checkbox, and checks the row of the
 * chosen music player. Rows are recycled through a ViewHolder stored in the view tag. On every
 * bind the saved package read from preferences can move the selection onto that row.
 * setSelectedPosition lets callers move the checkmark directly.
 */
package musicplayer;

import Utils.PrefsUtil;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;

import apps.AppInfo;

import java.util.List;

public class MusicPlayerAdapter extends BaseAdapter {
    private Context         context;      // 上下文对象
    private List<AppInfo> items;
    private LayoutInflater  inflater;
    private boolean     lightText;

    /**
     * -1 means no row is checked. The value is only overwritten, never reset here, so it keeps
     * whichever position was set last.
     */
    private int selectedPosition = -1;

    public MusicPlayerAdapter(Context context, List<AppInfo> items, Boolean lightText) {
        this.lightText = lightText;
        this.context = context;
        this.items = items;

        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and look up the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            // 根据自定义的Item布局加载布局

            convertView = inflater.inflate(R.layout.item_supportmusicplayer, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.appIconIv);
            holder.labelView =  convertView.findViewById(R.id.appLabelTv);
            holder.checkBox = convertView.findViewById(R.id.checkBox);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppInfo appInfo = items.get(position);

        holder.iconView.setImageDrawable(appInfo.getIcon());
        holder.labelView.setText(appInfo.getLabel());
        // lightText picks white labels, otherwise black.
        holder.labelView.setTextColor(lightText ? Color.WHITE : Color.BLACK);

        // The preference is read on every bind; with no saved value the default null never equals
        // a package name.
        String selectedMusicPlayerPackageName = PrefsUtil.getString(context, "control_center_music_player", null);

        // Binding the saved player's row makes it the selection. For example, after
        // setSelectedPosition(3), rebinding the row at 1 holding the saved package moves the
        // checkmark back to 1.
        if(appInfo.getPackageName().equals(selectedMusicPlayerPackageName))
            selectedPosition = position;

        // Set both ways, because a recycled row may still carry an earlier checked state.
        if(selectedPosition == position)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        return convertView;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView labelView;
        CheckBox checkBox;
    }

}
