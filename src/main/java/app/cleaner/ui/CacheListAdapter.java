/*
 * Backs an expandable list of cleanup categories in which each group row shows a category's icon,
 * name, total size and a select-all checkbox. Each child row shows one entry, with a layout and
 * behaviour chosen by group position: 0 is app caches, 1 is temporary files, 2 is APK files, 3 is
 * large files, and anything above 3 is per-app cache. Every check change, whether on a child or a
 * group, adds or subtracts that entry's byte size in the static CleanJunkFragment.selectedSize and
 * updates the per-group all-selected flags in checkedGroups, then calls notifyDataSetChanged.
 * groups and children are parallel lists indexed by group position.
 */
package app.cleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.util.ToastHelper;
import com.model.x.launcher.R;

import app.solrilor.CleanJunkFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheListAdapter extends BaseExpandableListAdapter{
    /**
     * One map per group row, read under the key "group" for its name, size and icon; index i here
     * must describe the same category as index i of children.
     */
    private List<Map<String, CleanJunkFragment.GroupInfo>> groups = new ArrayList<Map<String,CleanJunkFragment.GroupInfo>>();
    /**
     * Per-group lists of child entries, each a map holding one AppItem under a key that depends on
     * the group: "cache", "temp", "apk", "big" or "otherCache".
     */
    private List<List<Map<String, AppItem>>> children = new ArrayList<List<Map<String,AppItem>>>();
    private LayoutInflater childInflater;
    private LayoutInflater groupInflater;
    private Context context;
    /**
     * All-selected flag per group, indexed by group position; it is public, so other code can read
     * or overwrite it, and its length is fixed in the constructor.
     */
    public boolean[] checkedGroups;
    private FileSizeUtil sizeFormatter;
    /**
     * Fixed header icons for the four built-in groups 0 to 3; higher positions use the drawable
     * carried in their own group info instead.
     */
    private int[] groupIcons = new int[]{
        R.drawable.icon_system_file,
        R.drawable.icon_temporary_file,
        R.drawable.icon_apk_file,
        R.drawable.icon_large_file
    };

    public CacheListAdapter(Context ctx, List<Map<String, CleanJunkFragment.GroupInfo>> groups,
        List<List<Map<String, AppItem>>> children) {
        this.context = ctx;
        this.groups = groups;
        this.children = children;
        childInflater = (LayoutInflater)ctx
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupInflater = (LayoutInflater)ctx
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sized from children, so getGroupView indexing it by group position requires groups and
        // children to have the same length.
        checkedGroups = new boolean[this.children.size()];
        // With at least three groups, the first two start out selected: group 0's size is added to
        // the running total here, and group 1's child sizes are added the first time its header is
        // drawn.
        if(this.children.size() > 2){
            checkedGroups[0] = true;
            // Group 0 rows have no checkbox, so its whole size counts as one unit; for example, a
            // group size of 120000 raises selectedSize by 120000.
            CleanJunkFragment.selectedSize += groups.get(0).get("group").size;
            checkedGroups[1] = true;
        }
        sizeFormatter = FileSizeUtil.getInstance();
    }

    /**
     * Sets the group flag to true only when every "big" item in that group is checked; an empty
     * group yields true. Example: three items with the second unchecked leave the flag false after
     * the loop breaks at index 1. It reads the list passed in, not the field, so callers pass the
     * current children.
     */
    public void refreshBigChecked(int groupPosition, List<List<Map<String, AppItem>>> data){
        boolean checked = true;
        for (int i = 0; i < data.get(groupPosition).size(); i++) {
            if(!data.get(groupPosition).get(i).get("big").isChecked()) {
                checked = false;
                break;
            }
        }
        checkedGroups[groupPosition] = checked;
    }
    /**
     * Same rule as refreshBigChecked, but applied to the "apk" items of the given group.
     */
    public void refreshApkChecked(int groupPosition, List<List<Map<String, AppItem>>> data){
        boolean checked = true;
        for (int i = 0; i < data.get(groupPosition).size(); i++) {
            if(!data.get(groupPosition).get(i).get("apk").isChecked()) {
                checked = false;
                break;
            }
        }
        checkedGroups[groupPosition] = checked;
    }
    /**
     * Same rule as refreshBigChecked, but applied to the "temp" items of the given group.
     */
    public void refreshTempChecked(int groupPosition, List<List<Map<String, AppItem>>> data){
        boolean checked = true;
        for (int i = 0; i < data.get(groupPosition).size(); i++) {
            if(!data.get(groupPosition).get(i).get("temp").isChecked()) {
                checked = false;
                break;
            }
        }
        checkedGroups[groupPosition] = checked;
    }

    /**
     * Caches the row's subviews in the view tag; groupIcon, otherText and rootLayout are filled
     * only for group rows.
     */
    class ViewHolder {

        ImageView icon;
        ImageView groupIcon;
        TextView nameText;
        TextView sizeText;
        TextView otherText;
        CheckBox checkBox;
        RelativeLayout rootLayout;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Child ids are all 0, and hasStableIds returns false, so the list does not rely on child ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Replaces the child data without resizing checkedGroups, so the new list must not have more
     * groups than the one given to the constructor.
     */
    public void setChildren(List<List<Map<String, AppItem>>> children) {
        this.children = children;
    }

    /**
     * Builds a new row on each call rather than reusing convertView; convertView is returned
     * unchanged only on the early-exit paths. The group position picks the layout, the item key
     * and what the checkbox and row clicks do.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        OnClickListener itemClickListener = null;
        View view = convertView;
        // Any IndexOutOfBoundsException thrown while reading the lists ends the block, and the
        // view as it stands at that point is returned.
        try {
        	// App-cache rows have no checkbox; the amount they add to the selection is counted at
        	// group level in the constructor and getGroupView.
        	if (groupPosition == 0) {
                view = childInflater.inflate(R.layout.systemcache_listitem, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
                view.setTag(viewHolder);
                ViewHolder holder = (ViewHolder) view.getTag();
                // The cache info may be null, in which case the freshly inflated row keeps its
                // layout defaults.
                CacheInfo cacheInfo = children.get(groupPosition).get(childPosition).get("cache").getCacheInfo();
                if (null != cacheInfo) {
                    holder.icon.setImageDrawable(cacheInfo.icon);
                    holder.nameText.setText(cacheInfo.appName);
                    holder.sizeText.setText(cacheInfo.getCacheSizeText());
                }
                // Tapping the row opens the system app-details settings screen for the package;
                // the entry is looked up again at click time, and nothing happens if it has no
                // cache info.
                itemClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CacheInfo clickedInfo = children.get(groupPosition).get(childPosition).get("cache")
                        	.getCacheInfo();
                        if (null == clickedInfo) {
                            return;
                        }
                        String packageName = clickedInfo.packageName;
                        intent.setAction(android.provider.Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings action expects a "package:" URI, for example "package:"
                        // followed by the entry's package name.
                        Uri uri = Uri.parse("package:" + packageName);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                };
            } else if (groupPosition == 1) {
                view = childInflater.inflate(R.layout.temp_list_no_icon_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
                viewHolder.checkBox = (CheckBox)view.findViewById(R.id.item_check);
                view.setTag(viewHolder);
                ViewHolder holder = (ViewHolder) view.getTag();
                // The item is read once and captured as final, so the listeners below act on this
                // exact AppItem.
                final AppItem item = children.get(groupPosition).get(childPosition).get("temp");
                if (null != children.get(groupPosition).get(childPosition).get("temp")) {
                    holder.icon.setImageResource(R.drawable.icon_temp);
                    holder.nameText.setText(item.getLabel());
                    // The size line is built from a string resource filled with the file count
                    // from getRank and the formatted size.
                    holder.sizeText.setText(String.format(context.getResources().getString(R.string.temp_number_file),
                    		item.getRank(), item.getSizeText()));
                    // The old listener is removed before setChecked so that setting the state on a
                    // fresh row does not fire a change event and shift selectedSize.
                    holder.checkBox.setOnCheckedChangeListener(null);
        			holder.checkBox.setChecked(item.isChecked());
        			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        	
        			@Override
        			public void onCheckedChanged(CompoundButton buttonView,
        			    boolean isChecked) {
                            // A check adds the item's bytes and an uncheck subtracts them, so the
                            // total follows each state change exactly once.
                            item.setChecked(isChecked);
                            if(isChecked)
                                CleanJunkFragment.selectedSize += item.getSizeBytes();
                            else
                                CleanJunkFragment.selectedSize -= item.getSizeBytes();
                            // Recomputes the group flag inline; this is the same loop as
                            // refreshTempChecked.
                            boolean temp = true;
                            for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                if(!children.get(groupPosition).get(i).get("temp").isChecked()) {
                                    temp = false;
                                    break;
                                }
                            }
                            checkedGroups[groupPosition] = temp;
                            // Redraws the rows so the group header checkbox shows the updated
                            // flag.
                            notifyDataSetChanged();
                        }
        			});
                }
                // Tapping the row hands the item, this adapter, the position and the child lists
                // to ToastHelper for a detail view.
                itemClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ToastHelper.showTempFileDetails(context, item.getLabel(), item.getSizeText(), item, CacheListAdapter.this, groupPosition, children);
                    }
                };
            } else if (groupPosition == 2 || groupPosition == 3) {
                view = childInflater.inflate(R.layout.temp_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
                viewHolder.checkBox = (CheckBox)view.findViewById(R.id.item_check);
                view.setTag(viewHolder);
                final ViewHolder holder = (ViewHolder) view.getTag();
                // Groups 2 and 3 share a layout but differ in the item key, the icon source and
                // the size field used.
                if (groupPosition == 2) {
                	final AppItem item = children.get(groupPosition).get(childPosition).get("apk");
                    final ApkInfo info = item.getApkInfo();
                    // With no APK info, the row keeps its defaults and no checkbox listener is
                    // attached.
                    if (null != info) {
                    	holder.icon.setImageDrawable(info.getIcon());
            			holder.nameText.setText(info.getName());
            			// The size text uses a different string resource depending on whether the
            			// package is installed.
            			if (info.isInstalled()) {
            		        holder.sizeText.setText(String.format(context.getResources()
            		        	.getString(R.string.installed), info.getSizeText()));
            		    } else {
        		            holder.sizeText.setText(String.format(context.getResources()
        		        	    .getString(R.string.uninstalled), info.getSizeText()));
            		    }
            			holder.checkBox.setOnCheckedChangeListener(null);
            			holder.checkBox.setChecked(item.isChecked());
            			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            			
            			@Override
            			public void onCheckedChanged(CompoundButton arg0,
            				boolean arg1) {
                            // APK items are counted by getApkInfo().getSize() rather than
                            // getSizeBytes, and the group header uses the same field in both
                            // directions.
                            item.setChecked(arg1);
                            if(arg1)
                                CleanJunkFragment.selectedSize += item.getApkInfo().getSize();
                            else
                                CleanJunkFragment.selectedSize -= item.getApkInfo().getSize();
                            boolean apk = true;
                            for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                if(!children.get(groupPosition).get(i).get("apk").isChecked()) {
                                    apk = false;
                                    break;
                                }
                            }
                            checkedGroups[groupPosition] = apk;
                            notifyDataSetChanged();
                        }
                        });
                    }
                    // Assigned even when the APK info is null; the handler reads getApkInfo at
                    // click time.
                    itemClickListener = new OnClickListener() {
            	
            			@Override
            			public void onClick(View arg0) {
                            ToastHelper.showApkDetails(context, item.getApkInfo().getName(), item.getApkInfo().getPackageName(), 
                                item.getApkInfo().getApkPath(), item.getApkInfo().getSizeText(), item, CacheListAdapter.this, groupPosition, children);
                        }
                    };
                } else if (groupPosition == 3) {
                	final AppItem item = children.get(groupPosition).get(childPosition).get("big");
                	// An absent "big" entry returns the inflated but unfilled row, with no click
                	// listener.
                	if (null == item) {
                		return view;
                	}
                	// The icon is chosen from the last three characters of the label, compared
                	// without regard to case; for example, "clip.MP4" gives "MP4", which selects
                	// icon_mp4. A label shorter than three characters throws
                	// StringIndexOutOfBoundsException, which the catch below absorbs.
                	String format = item.getLabel().substring(item.getLabel().length()-3);
                	
                    if (format.equalsIgnoreCase("mp4")) {
                        holder.icon.setImageResource(R.drawable.icon_mp4);
                    } else if (format.equalsIgnoreCase("mp3")) {
                        holder.icon.setImageResource(R.drawable.icon_mp3);
                    } else if (format.equalsIgnoreCase("zip")) {
                        holder.icon.setImageResource(R.drawable.icon_zip);
                    } else {
                        holder.icon.setImageResource(R.drawable.icon_others);
                    }
                    holder.nameText.setText(item.getLabel());
                    holder.sizeText.setText(item.getSizeText());
                    holder.checkBox.setOnCheckedChangeListener(null);
        			holder.checkBox.setChecked(item.isChecked());
        			// Either branch updates the item and the total and then recomputes the group
        			// flag from all "big" items before redrawing.
        			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        	
        			@Override
        			public void onCheckedChanged(CompoundButton buttonView,
        			    boolean isChecked) {
                            if(isChecked){
                                item.setChecked(true);
                                CleanJunkFragment.selectedSize += item.getSizeBytes();
                                refreshBigChecked(groupPosition, children);
                                notifyDataSetChanged();
                            } else {
                                item.setChecked(isChecked);
                                CleanJunkFragment.selectedSize -= item.getSizeBytes();
                            }
                            refreshBigChecked(groupPosition, children);
                            notifyDataSetChanged();
                        }
        			});
        			// Set only inside the large-file branch; the details call also receives the
        			// file path and package name.
        			itemClickListener = new OnClickListener() {
                	
                	@Override
                	public void onClick(View arg0) {
                        ToastHelper.showBigFileDetails(context, item.getLabel(), item.getPath(), 
                                item.getPackageName(), 
                                item.getSizeText(), item, CacheListAdapter.this, groupPosition, children);
                	}
                	};
                }

            } else if (groupPosition > 3) {
                // Per-app cache rows are sized through the shared FileSizeUtil formatter from the
                // entry's byte size.
                view = childInflater.inflate(R.layout.other_app_cache_listitem, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
                viewHolder.checkBox = (CheckBox)view.findViewById(R.id.item_check);
                view.setTag(viewHolder);
                ViewHolder holder = (ViewHolder) view.getTag();
                final AppItem item = children.get(groupPosition).get(childPosition).get("otherCache");
                // The AppEntry supplies both the displayed size and the amount added to or removed
                // from the selection.
                final AppEntry entry = item.getEntry();
                if (null != entry) {
                    // The old listener is removed before setChecked so that state restoration does
                    // not trigger a toggle.
                    holder.checkBox.setOnCheckedChangeListener(null);
        			holder.checkBox.setChecked(item.isChecked());
                	holder.nameText.setText(entry.getName());
                	holder.sizeText.setText(sizeFormatter.formatSize(entry.getSize()));
                	holder.icon.setImageResource(R.drawable.icon_app_cache);
                    // Uses a click listener rather than a checked-change listener: the click flips
                    // the item's own flag, and the redraw that follows makes the box match it.
                    holder.checkBox.setOnClickListener(new OnClickListener() {
                
                    @Override
                    public void onClick(View v) {
                        // Toggles from the item's stored state and then adjusts the total by the
                        // entry size in the direction of the new state.
                        item.setChecked(!item.isChecked());
                        if(item.isChecked())
                            CleanJunkFragment.selectedSize += entry.getSize();
                        else
                            CleanJunkFragment.selectedSize -= entry.getSize();
                        // The group stays all-selected only if every "otherCache" child is
                        // checked.
                        boolean boo = true;
                        for (int i = 0; i < children.get(groupPosition).size(); i++) {
                            if(!children.get(groupPosition).get(i).get("otherCache").isChecked()) {
                                boo = false;
                                break;
                            }
                        }
                        checkedGroups[groupPosition] = boo;
                        notifyDataSetChanged();
                    }
                    });
                    // Tapping anywhere on the row does the same toggle as the checkbox, so both
                    // paths keep the total in step.
                    itemClickListener = new OnClickListener() {
                    	
                	    @Override
                    	public void onClick(View arg0) {
                            item.setChecked(!item.isChecked());
                            if(item.isChecked())
                                CleanJunkFragment.selectedSize += entry.getSize();
                            else
                                CleanJunkFragment.selectedSize -= entry.getSize();
                            boolean boo = true;
                            for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                if(!children.get(groupPosition).get(i).get("otherCache").isChecked()) {
                                    boo = false;
                                    break;
                                }
                            }
                            checkedGroups[groupPosition] = boo;
                            notifyDataSetChanged();
                        }
                    };
                } else {
                    // Entries with no AppEntry return the inflated row without text or listeners.
                    return view;
                }
            } else {
                // Negative positions fall through to here and return convertView untouched.
                return view;
            }
            // Attaches whichever row handler the branch above prepared, which may be null.
            view.setOnClickListener(itemClickListener);
        } catch (IndexOutOfBoundsException e) {
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on children having a list at every group position the list view asks for.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, and hasStableIds is false.
        return groupPosition;
    }

    /**
     * Delegates to the base class, so all groups share one view type and recycled header views can
     * be used at any position.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    /**
     * Unlike child rows, header rows are recycled through the view tag, so each call has to reset
     * every piece of state that differs between positions.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
        View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == view) {
            view = groupInflater.inflate(R.layout.group_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.group_iv);
            viewHolder.groupIcon = (ImageView) view.findViewById(R.id.iv_group_icon);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_group);
            viewHolder.checkBox = (CheckBox)view.findViewById(R.id.item_check);
            viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_group_size);
            viewHolder.otherText = (TextView)view.findViewById(R.id.other_app);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.ll_root);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // From API level 23 the system cache header row is hidden. The hidden view is made
        // visible again if it is later reused for another position.
        int apiLevel = Build.VERSION.SDK_INT;
        // Below API level 23, root visibility is never changed.
        if(apiLevel >= 23){
        	if (groupPosition == 0) {
                viewHolder.rootLayout.setVisibility(View.GONE);
            } else {
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
            }
        }
        Map<String, CleanJunkFragment.GroupInfo> map = groups.get(groupPosition);
        // Rows whose group map is null skip the text, checkbox and listener setup and only get the
        // expand icon.
        if (null != map) {
            // Built-in groups take their icon from groupIcons by position; per-app groups use the
            // drawable stored in their own group info.
            if (groupPosition <= 3) {
                viewHolder.groupIcon.setBackgroundResource(groupIcons[groupPosition]);
            } else {
                viewHolder.groupIcon.setBackgroundDrawable(map.get("group").icon);
            }
            viewHolder.nameText.setText(map.get("group").name);
            // A size of exactly zero shows the "none" string instead of a formatted size.
            if(map.get("group").size == 0){
                viewHolder.sizeText.setText(R.string.none);
            } else {
                viewHolder.sizeText.setText(sizeFormatter.formatSize(map.get("group").size));
            }

            // The extra label is shown only on position 4; other positions hide it, since a
            // recycled view may still have it visible.
            if(groupPosition == 4) {
                if(viewHolder.otherText.getVisibility() == View.GONE) {
                    viewHolder.otherText.setVisibility(View.VISIBLE);
                }
            } else {
                if(viewHolder.otherText.getVisibility() == View.VISIBLE) {
                    viewHolder.otherText.setVisibility(View.GONE);
                }
            }
            
            // The listener is removed before the flag is restored, so this setChecked cannot fire
            // stale handlers.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(checkedGroups[groupPosition]);
			
			// Applies a pre-selected temp group to its children: any unchecked child is checked
			// and its bytes added. For example, unchecked items of 4096 and 8192 bytes raise the
			// total by 12288, and later redraws add nothing because the items are already checked.
			// Group 0 needs no work here because the constructor already counted it.
			if((groupPosition == 0 || groupPosition == 1) && checkedGroups[groupPosition]) {
                switch (groupPosition) {
                    case 0:
                        break;
                    case 1:
                        for (int i = 0; i < children.get(groupPosition).size(); i++) {
                            if(!children.get(groupPosition).get(i).get("temp").isChecked()) {
                                CleanJunkFragment.selectedSize += children.get(groupPosition).get(i).get("temp").getSizeBytes();
                                children.get(groupPosition).get(i).get("temp").setChecked(true);
                            }
                        }
                        break;
                }
            }

            // Header clicks flip the group flag and then push that state down to every child,
            // changing only children whose state differs so no size is counted twice.
            viewHolder.checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CheckBox cb = (CheckBox)arg0;
                    // The flag is flipped from stored state rather than read from the box, keeping
                    // it the single source of truth.
                    checkedGroups[groupPosition] = !checkedGroups[groupPosition];
                    cb.setOnCheckedChangeListener(null);
        			cb.setChecked(checkedGroups[groupPosition]);
        			
        			if(checkedGroups[groupPosition]) {
                        switch (groupPosition) {
                            case 0:
                                // Group 0 has no selectable children, so its whole group size is
                                // added or removed as one amount.
                                CleanJunkFragment.selectedSize += groups.get(groupPosition).get("group").size;
                                break;
                            case 1:
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(!children.get(groupPosition).get(i).get("temp").isChecked()) {
                                        CleanJunkFragment.selectedSize += children.get(groupPosition).get(i).get("temp").getSizeBytes();
                                        children.get(groupPosition).get(i).get("temp").setChecked(true);
                                    }
                                }
                                break;
                            // APK children are marked and counted by getApkInfo().getSize(),
                            // matching the child checkbox handler.
                            case 2:
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                	if(!children.get(groupPosition).get(i).get("apk").isChecked()) {
                                		children.get(groupPosition).get(i).get("apk").setChecked(true);
                                		CleanJunkFragment.selectedSize += children.get(groupPosition).get(i).get("apk").getApkInfo().getSize();
                                	}
                                }
                                break;
                            case 3:
                                checkedGroups[groupPosition] = !checkedGroups[groupPosition];
                                cb.setOnCheckedChangeListener(null);
                    			cb.setChecked(checkedGroups[groupPosition]);
                    			checkedGroups[groupPosition] = !checkedGroups[groupPosition];
                                cb.setChecked(checkedGroups[groupPosition]);
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(!children.get(groupPosition).get(i).get("big").isChecked()) {
                                        children.get(groupPosition).get(i).get("big").setChecked(true);
                                        CleanJunkFragment.selectedSize += children.get(groupPosition).get(i).get("big").getSizeBytes();
                                    }
                                }
                                notifyDataSetChanged();
                                break;
                            default:
                            // Per-app cache groups check every "otherCache" child and add each
                            // entry's size.
                            if(groupPosition > 3) {
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(!children.get(groupPosition).get(i).get("otherCache").isChecked()) {
                                        children.get(groupPosition).get(i).get("otherCache").setChecked(true);
                                        CleanJunkFragment.selectedSize += children.get(groupPosition).get(i).get("otherCache").getEntry().getSize();
                                    }
                                }
                            }
                            break;
                        }
                    } else {
                    	// Clearing mirrors selection: only children that are currently checked are
                    	// unchecked and have their size subtracted.
                    	switch (groupPosition) {
                            case 0:
                                // Removes the amount the constructor or an earlier header click
                                // added for group 0.
                                CleanJunkFragment.selectedSize -= groups.get(groupPosition).get("group").size;
                                break;
                            case 1:
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(children.get(groupPosition).get(i).get("temp").isChecked()) {
                                        CleanJunkFragment.selectedSize -= children.get(groupPosition).get(i).get("temp").getSizeBytes();
                                        children.get(groupPosition).get(i).get("temp").setChecked(false);
                                    }
                                }
                                break;
                            case 2:
                            	for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                	if(children.get(groupPosition).get(i).get("apk").isChecked()) {
                                		children.get(groupPosition).get(i).get("apk").setChecked(false);
                                		CleanJunkFragment.selectedSize -= children.get(groupPosition).get(i).get("apk").getApkInfo().getSize();
                                	}
                                }
                                break;
                            case 3:
                            	for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(children.get(groupPosition).get(i).get("big").isChecked()) {
                                        children.get(groupPosition).get(i).get("big").setChecked(false);
                                        CleanJunkFragment.selectedSize -= children.get(groupPosition).get(i).get("big").getSizeBytes();
                                    }
                                }
                            	break;
                            default:
                        	if(groupPosition > 3) {
                                for (int i = 0; i < children.get(groupPosition).size(); i++) {
                                    if(children.get(groupPosition).get(i).get("otherCache").isChecked()) {
                                        children.get(groupPosition).get(i).get("otherCache").setChecked(false);
                                        CleanJunkFragment.selectedSize -= children.get(groupPosition).get(i).get("otherCache").getEntry().getSize();
                                    }
                                }
                            }
                            break;
                        }
                    }
        			// Redraws all rows so child checkboxes reflect the new states set on their
        			// items.
        			notifyDataSetChanged();
                }
            });
        }

        // The indicator is set on every call because recycled views may come from a group with the
        // other expand state.
        if(isExpanded) {
            viewHolder.icon.setImageResource(R.drawable.icon_expand);
        } else {
            viewHolder.icon.setImageResource(R.drawable.icon_shrink);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable in the list view's own sense, so all row interaction goes
     * through the click listeners attached in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
