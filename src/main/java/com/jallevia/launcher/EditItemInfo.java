/*
 * Lets the user change a home-screen or drawer item's label and icon in a dialog, then writes the
 * result to the launcher database, the icon cache and the views on screen. showEditIconDialog
 * builds the edit dialog. Tapping its icon opens showSelectIconDialog, which starts the image
 * picker, the crop activity or the icon-package screen with request codes 14, 15 and 16. Picked
 * images come back through the changeIconResult methods into setItemBitmap, which shows the
 * pending bitmap and raises mIconChange. Confirming routes shortcuts and apps to updateItemInfo
 * and writes folder rows directly. mItemInfo, mIconView, the change flags and tempBmp/tempName are
 * shared by all these steps, and applyEditInfoResult drives the same update without a dialog.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.Launcher.State;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.desktop.ChangeIconPreference;
import com.jallevia.launcher.desktop.ChangeIconSelectActivity;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.ComponentKey;
import com.jallevia.launcher.util.WordLocaleUtils;

import app.util3.SizeFormatter;
import libs.common.search.SyncThread;
import libs.common.search.ListTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.umeng.analytics.MobclickAgent;

public class EditItemInfo {

	/**
	 * Host activity, used for resources, starting pickers for a result, and reaching the workspace
	 * and the apps view.
	 */
	Launcher mLauncher;
	
    /**
     * The on-screen view of the edited item; updateItemInfo casts it to BubbleTextView and the
     * folder branch casts it to FolderIcon, so its type must match the item.
     */
    private View mView;
    private ItemInfo mItemInfo;
    /**
     * The constructor always overwrites this default. APPS_CUSTOMIZE hides the apply-in-drawer
     * checkbox and makes icon edits also go to the drawer.
     */
    private State mState = State.WORKSPACE;
    private IconCache mIconCache;
    /**
     * The single edit dialog, reused by every showEditIconDialog call and dismissed with a delay
     * after a reset-to-default choice.
     */
    MaterialDialog mMaterialDialog;
    
    /**
     * Set only by setItemBitmap and never cleared here, so once any bitmap is picked the later
     * confirm steps treat the icon as changed.
     */
    private boolean mIconChange;
    /**
     * Computed on confirm by comparing the typed label with mLastName, the label shown when the
     * dialog opened.
     */
    private boolean mTextChange;
    
    /**
     * Image view of the current edit dialog; updateItemInfo reads the new icon back from its
     * drawable, so it must hold a BitmapDrawable when an icon change is applied.
     */
    ImageView mIconView;
	private String mLastName;
    LayoutInflater layoutInflater;
    /**
     * Mirrors the dialog checkbox; when true, edits also go to the drawer entry, the icon cache
     * and the search sort keys.
     */
    private boolean isApplyInDrawer;
    
    /**
     * Full path of the timestamped PNG that the crop activity is told to write, and that
     * changeIconResultSecond reads back when no Uri arrives.
     */
    private String tempFile;
    /**
     * Label typed before the icon selector opened, so a rebuilt dialog can restore it next to the
     * picked bitmap.
     */
    private String tempName;
    
    /**
     * Pending bitmap picked for the item; it survives dialog rebuilds and is cleared on cancel.
     */
    private Bitmap tempBmp; 
    /**
     * Crop mode chosen in the selector. Both are reset to false each time the selector opens, and
     * each option then sets them.
     */
    private boolean isCropAsCircle= false; private boolean isNoCrop = false;
    
    public EditItemInfo(Launcher launcher, View v, IconCache iconCache, State state) {
    	mLauncher = launcher;
        mView = v;
        mState = state;
        layoutInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIconCache = iconCache;
        // The dialog is created once here and reused, so buttons and content are replaced on each
        // show.
        mMaterialDialog = new MaterialDialog(mLauncher);
    }

	/**
	 * Null bitmaps are ignored, so a failed decode leaves the dialog and mIconChange unchanged.
	 * Only shortcuts, apps and folders accept an icon.
	 */
	private void setItemBitmap(Bitmap bmp){
    	if(bmp == null) return;
		if(mItemInfo instanceof ShortcutInfo || mItemInfo instanceof AppInfo || mItemInfo instanceof FolderInfo) {
			mIconView.setImageBitmap(bmp);
			mIconChange = true;
			tempBmp = bmp;
		}
    	
    }
    
    /**
     * Decodes a whole encoded image; when decoding fails, BitmapFactory returns null and
     * setItemBitmap drops it.
     */
    public void changeIconResult(byte[] data) {
    	setItemBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
    
    /**
     * First step after an image is picked: either builds the final icon now (no-crop mode) or
     * hands the image to a crop activity.
     */
    public void changeIconResultFirst( Uri fullPhotoUri) {
    	Bitmap bmp = null;
    	// The time-stamped name keeps each pick in its own file, unique to the second.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
    	tempFile = LauncherApplication.ROOT_PATH+"/Launcher/.cropicon";
    	tempFile = tempFile+"/kklauncher_"+dateFormat.format(new Date())+".png";
		// The output folder is created on first use, because FileOutputStream and the crop
		// activity cannot write into a missing directory.
		File copyFile = new File(LauncherApplication.ROOT_PATH+"/Launcher/.cropicon");
		if (!copyFile.exists()) 	{
			copyFile.mkdirs();
		}
    	// No-crop mode decodes the image at icon size, resamples it, saves a PNG copy to tempFile
    	// and shows it at once, without a second activity.
    	if(isNoCrop) {
        	FileOutputStream photoOut = null;
        	try {
        		int iconSize = (int) mLauncher.getResources().getDimension(
        				R.dimen.app_icon_size);

                // getPath turns the content Uri into a file path when the media provider knows
                // one; otherwise the Uri's own path is used.
                bmp = NotificationListenerUtil.getBitmap(getPath(mLauncher, fullPhotoUri), iconSize, iconSize);

                if (bmp != null) {
                    bmp = Utilities.resampleIconBitmap(bmp, mLauncher);
                }
	        	photoOut = new FileOutputStream(tempFile);
	        	if(bmp != null) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, photoOut);
	        	}
				// Flushing happens even when no bitmap was decoded; the stream is still closed in
				// the finally block.
				photoOut.flush();
        	} catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
				e.printStackTrace();
			} finally {
	        	if(photoOut != null) {
	        		try {
	        			photoOut.close();
	        		} catch (IOException e) {
	        		}
	        	}
	        }
    		setItemBitmap(bmp);
        } else {
        	// Crop request: 1:1 aspect, output of exactly icon size in pixels, written as PNG to
        	// tempFile. changeIconResultSecond with a null Uri reads that same file back.
        	Intent intent = new Intent("com.android.camera.action.CROP");
    		intent.setDataAndType(fullPhotoUri, "image/*");
    		intent.putExtra("crop", "true");
    		intent.putExtra("aspectX", 1);
    		intent.putExtra("aspectY", 1);
    		int iconSize = (int) mLauncher.getResources().getDimension(
    				R.dimen.app_icon_size);
			intent.putExtra("outputX", iconSize);
    		intent.putExtra("outputY", iconSize);
    		intent.putExtra("scale", true);
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFile)));
    		intent.putExtra("outputFormat",
    				Bitmap.CompressFormat.PNG.toString());
    		
    		// Request code 15 identifies the crop result; the pick intents use 14 and the
    		// icon-package screen uses 16.
    		if (mLauncher instanceof Launcher)
    			Utilities.startActivityForResultSafely(mLauncher, intent, 15);
        }
    }

    /**
     * Second step, after cropping or when a Uri arrives: decodes at icon size from the Uri, or
     * from tempFile when the Uri is null, then applies circle cropping when it was chosen.
     */
    public void changeIconResultSecond(Uri fullPhotoUri) {
    	Bitmap bmp = null;
    	int iconSize = (int) mLauncher.getResources().getDimension(
				R.dimen.app_icon_size);
    	if(fullPhotoUri != null) {
            bmp = NotificationListenerUtil.getBitmap(getPath(mLauncher, fullPhotoUri),
                    iconSize, iconSize);

            if (bmp != null) {
                bmp = Utilities.resampleIconBitmap(bmp, mLauncher);
            }
    	} else {
            bmp = NotificationListenerUtil.getBitmap(tempFile);
        }
     	
    	// A file that cannot be decoded shows a toast and leaves the current icon unchanged.
    	if (bmp == null) {
    		Toast.makeText(mLauncher, R.string.invalid_file, Toast.LENGTH_SHORT).show();
			return;
		}
  
		// Circle mode rounds the already-cropped square; if rounding yields null, nothing is
		// applied.
		if (isCropAsCircle) {
			bmp = NotificationListenerUtil.toRoundBitmap(bmp);
            if (bmp == null) {
                return;
            }
		}
        setItemBitmap(bmp);
    }
    
    /**
     * Resolves a media Uri to a file path by reading the provider's DATA column from the first
     * row. Empty cursor, missing column or null cursor all fall back to uri.getPath(); a null Uri
     * returns null.
     */
    public static String getPath(Context context, Uri uri) {
        if( uri == null ) {
            return null;
        }

        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if(cursor!=null){
        	try {
        		if(cursor.getCount()>0){
        			cursor.moveToFirst();
        			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        			if (column_index>=0) return cursor.getString(column_index);
        		}
        	} finally {
        		// The cursor is closed in finally, so an exception while reading does not leak it.
        		cursor.close();
        	}
        }
        return uri.getPath();
    }
    
    /**
     * Rebuilds the edit dialog, for example after a new icon was picked, but only while it is
     * showing. The null bitmap makes folders fall back to tempBmp and shortcuts and apps restore
     * tempBmp and tempName.
     */
    public void reShow(){
    	if(mMaterialDialog != null && mMaterialDialog.isShowing()){
			mMaterialDialog.dismiss();
			showEditIconDialog(mItemInfo, null);
		}
    }
    
    /**
     * Shows the edit dialog for info, with an optional bitmap to preview for folders. The buttons
     * read mIconView and the flags when pressed, so this must run before any confirm.
     */
    public void showEditIconDialog(ItemInfo info, Bitmap bmp) {
    	// A folder with no bitmap passed uses the pending tempBmp; with no usable pending bitmap
    	// the dialog is not shown.
    	if(info instanceof FolderInfo && bmp == null) {
    		if (tempBmp == null || tempBmp.isRecycled()) {
    			return;
    		}
    		bmp = tempBmp;
    	}
    	mItemInfo = info;
    	mMaterialDialog.setTitle(R.string.quickmenu_edit_dialog_title);
	    ViewGroup editInfoViewGroup  = (ViewGroup) layoutInflater.inflate(R.layout.edit_info_view, null);
	    final EditText labelEditText  = (EditText) editInfoViewGroup.findViewById(R.id.info_edit_text);
	    final CheckBox applyInDrawerCheckbox= (CheckBox) editInfoViewGroup.findViewById(R.id.checkbox);
	    // The apply-in-drawer checkbox is hidden in the drawer itself, for folders with a new
	    // bitmap, for shortcuts without a component, and for item type 1 with a component.
	    if(mState == Launcher.State.APPS_CUSTOMIZE || (info instanceof FolderInfo && bmp!=null) || (info instanceof ShortcutInfo && ((ShortcutInfo) info).getIntent().getComponent() == null)
	    		|| (mItemInfo.itemType == 1 && info.getIntent().getComponent() != null)){
	    	applyInDrawerCheckbox.setVisibility(View.GONE);
	    }
	    // Restores the last checkbox choice, so a rebuilt dialog keeps it; cancel and confirm
	    // reset it to false.
	    applyInDrawerCheckbox.setChecked(isApplyInDrawer);
	    applyInDrawerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isApplyInDrawer = isChecked;
			}
		});
	    
	    mIconView  = (ImageView) editInfoViewGroup.findViewById(R.id.info_icon);
	    mIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label typed so far is kept before the selector opens, so reShow can put
					// it back.
					tempName = labelEditText.getText().toString();
					showSelectIconDialog();
				}
		});
	    if(mItemInfo instanceof ShortcutInfo){
	    	ShortcutInfo si = (ShortcutInfo)info;
	    	// A pending edit is restored only when an icon change happened, the bitmap is still
	    	// usable and a label was saved; otherwise the item's stored title and icon are shown.
	    	if(!mIconChange || tempBmp == null || tempBmp.isRecycled() || tempName == null){
	    		labelEditText.setText(si.title);
	    		mIconView.setImageBitmap(si.getIcon(mIconCache));
	    	}else{
	    		labelEditText.setText(tempName);
	    		mIconView.setImageBitmap(tempBmp);
	    	}
	    	
	    }else if(mItemInfo instanceof AppInfo){
	    	AppInfo si = (AppInfo)info;
	    	if(!mIconChange || tempBmp == null || tempBmp.isRecycled() || tempName == null){
	    		labelEditText.setText(si.title);
	    		mIconView.setImageBitmap(si.iconBitmap);
	    	}else{
	    		labelEditText.setText(tempName);
	    		mIconView.setImageBitmap(tempBmp);
	    	}
	    }else if (info instanceof FolderInfo) {
	    	FolderInfo folderInfo = (FolderInfo)info;
	    	// The folder preview shows the passed or pending bitmap; without one the layout's own
	    	// image stays.
	    	if(bmp != null && !bmp.isRecycled()){
	    		mIconView.setImageBitmap(bmp);
	    	}
	    	labelEditText.setText(folderInfo.title);
	    }
	    
	    mMaterialDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	//tempBmp为临时存放bmp，销毁dialog时将所有涉及到本次图标编辑的变量一并清空
	        	if(tempBmp != null)
	        		tempBmp = null;
	        	// Cancel drops every pending value of this edit, so the next dialog starts from
	        	// the item's stored title and icon.
	        	tempName = null;
	        	isApplyInDrawer = false;
	        	mLauncher.destoryIconEditor();
            	mMaterialDialog.dismiss();
	        }
	    });

	    
	    mMaterialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
            	//update text
	        	String title = labelEditText.getText().toString();
	        	// mTextChange compares against the label shown when the dialog opened. For
	        	// example, opening with "Mail" and confirming "Mail" leaves it false.
	        	mTextChange = !mLastName.equals(title);
            	if(mItemInfo instanceof ShortcutInfo || mItemInfo instanceof AppInfo) {
            		updateItemInfo(title);
            		// Apply in drawer also rebuilds the search index for the package: its old rows
            		// are deleted, then the new title gets one row per sort key derived from its
            		// sort string.
            		if (isApplyInDrawer) {
            			String packageName = null;
            			if (mItemInfo instanceof ShortcutInfo) {
            				packageName = ((ShortcutInfo) mItemInfo)
            						.getPackageName();
            			} else if (mItemInfo instanceof AppInfo) {
            				packageName = ((AppInfo) mItemInfo).componentName
            						.getPackageName();
            			}

						/* Sort */
						ListTouchListener.getInstance(mLauncher)
								.deleteByPackage(packageName);
						String name = title;
						String pinyin = WordLocaleUtils.getIntance()
								.getSortKey(name).trim();
						ArrayList<String> keyList = SyncThread.getSortKeys(pinyin);
						for (int i = 0; i < keyList.size(); i++) {
							String sortKey = keyList.get(i);
							ListTouchListener.getInstance(mLauncher).insert(name,
									packageName, sortKey, pinyin);
						}
					}
                } else if(mItemInfo instanceof FolderInfo ) {
	                //文件夹title可编辑
		            if(mItemInfo != null && (mTextChange || mIconChange)){
		            	final FolderInfo folderInfo = (FolderInfo) mItemInfo;
		            	if (!(folderInfo instanceof FolderInfo)) {
	                        return;
		                }
	                    
		                if (mIconChange) {
		                	// A mutable ARGB_8888 copy is shown in the folder's preview
		                	// background, with 10 px padding on each side.
		                	Bitmap bitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
		                    Bitmap bitmapTmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		                    
		                    ImageView bglayer = (ImageView) mView.findViewById(R.id.preview_background);
		                    bglayer.setPadding(10, 10, 10, 10);
		                    bglayer.setImageBitmap(bitmapTmp);
		                }
		                if (mTextChange) {
		                	folderInfo.title = title;
		                    ((FolderIcon)mView).onTitleChanged(title);
		                    ((FolderIcon)mView).mFolder.mFolderName.setText(title);
		                }
		                // Only the changed columns go into the database update.
		                final ContentValues values = new ContentValues();
		                if (mTextChange) {
		                	values.put("title", title);
		                }
		                if (mIconChange) {
		                	BitmapDrawable bmp = (BitmapDrawable) mIconView.getDrawable();
		                    if (bmp != null) {
		                    	Bitmap bitmapTmp = bmp.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		                    	byte[] iconBlob = ItemInfo.flattenBitmap(bitmapTmp);
		                    	// A custom folder icon is stored as a flattened PNG blob with
		                    	// iconType 2 and kept on the FolderInfo; when applying in drawer
		                    	// or when flattening fails, the custom flag is cleared instead.
		                    	if (!isApplyInDrawer&&iconBlob != null) {
		                    		values.put("iconType", 2);
		                    		values.put("icon", iconBlob);
		                    		folderInfo.customIcon = true;
		                    		folderInfo.bitmapIcon = bitmapTmp;
		                    	} else {
		                    		values.put("iconType", "iconResource");
		                    		folderInfo.customIcon = false;
		                    	}
		                    }
		                }
		                LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
		            }
	            
                }
            	// Any confirmed icon change also sets the folder icon preview style setting to
            	// "line".
            	if (mIconChange) {
            		SettingData.setFolderIconPreviewStyle(mLauncher,
							"line");
				}
            	isApplyInDrawer = false;
            	mLauncher.destoryIconEditor();
            	mMaterialDialog.dismiss();
            }
        });
	    // Every way of closing the dialog, including the buttons, ends in destoryIconEditor.
	    mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				mLauncher.destoryIconEditor();
			}
		});
	    // Taken after the label is filled in, so it is the baseline for mTextChange.
	    mLastName = labelEditText.getText().toString();
	    mMaterialDialog.setContentView(editInfoViewGroup);
    	mMaterialDialog.show();
    }
    
    /**
     * 选择图标对话框
     */
    public void showSelectIconDialog() {
    	// A new selector dialog is built on every call, separate from the edit dialog.
    	final MaterialDialog selectMaterialDialog = new MaterialDialog(mLauncher);
        selectMaterialDialog.setTitle(R.string.select_other_launcher_icon);
        // Five options, by position: 0 reset to default, 1 crop as circle, 2 crop as square, 3 no
        // crop, 4 icon packages.
        List<String> stringList = new ArrayList<String>(3);
		stringList.add(mLauncher.getString(R.string.reset_default));
		stringList.add(mLauncher.getString(R.string.crop_picture_as_circle));
		stringList.add(mLauncher.getString(R.string.crop_picture_as_square));
		stringList.add(mLauncher.getString(R.string.crop_picture_no_crop));
		stringList.add(mLauncher.getString(R.string.icon_packages));
        SelectIconAdapter selectHomestyleAdapter = new SelectIconAdapter( mLauncher, R.layout.add_list_item, stringList);
		ListView listview = new ListView(mLauncher);
        listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels with rounding; at density 2.0 that is 8 × 2 + 0.5 = 16.5,
        // truncated to 16 px.
        int paddingTop = (int) (8 * mLauncher.getResources().getDisplayMetrics().density + 0.5f);
        listview.setPadding(0, paddingTop, 0, paddingTop);
        listview.setDividerHeight(0);
        listview.setAdapter(selectHomestyleAdapter);
        selectMaterialDialog.setContentView(listview);
        // Reset before each choice so that option 2 means square cropping (both false) and option
        // 3 means no crop.
        isCropAsCircle = false; isNoCrop = false;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selector closes first, so results arrive while only the edit dialog remains.
				selectMaterialDialog.dismiss();
				switch (position) {
				// Reset writes iconType 0 for shortcuts and folders and drops the shortcut's saved
				// custom entry. Apps are not written here, but the edit dialog still closes.
				case 0: {
					ContentValues values = new ContentValues();
					int iconType = 0; 
					if (mItemInfo instanceof ShortcutInfo) {
		            	
		            	Intent intent = mItemInfo.getIntent();
		                ComponentName originalComponent = intent.getComponent();
		                values.put("iconType", iconType);
		            	
		                LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
		            	
		            	// Shortcuts without a component clear the preference under empty package
		            	// and class names.
		            	String pkgName = "";
						String clsName = "";
						if (originalComponent != null) {
							pkgName = originalComponent.getPackageName();
							clsName = originalComponent.getClassName();
						}
						ChangeIconPreference.getInstance(mLauncher).removeValue(pkgName, clsName);
		            } else if (mItemInfo instanceof FolderInfo) {
		            	values.put("iconType", iconType);
		            	LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
		            }
		            
		            // The edit dialog is closed 200 ms later on the main thread, after the
		            // selector dialog has gone.
		            new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
				            mMaterialDialog.dismiss();
						}
					}, 200);
				} break;
				case 1: {
					isCropAsCircle = true;
					// Circle mode: isCropAsCircle is true, so isNoCrop becomes false and the pick
					// goes through the crop activity.
					isNoCrop = !isCropAsCircle;
					try {
						Intent intent;
						intent = new Intent().setType("image/*");
						// Below KitKat (API 19) the picker uses ACTION_GET_CONTENT, from KitKat on
						// ACTION_PICK. The chooser result comes back with request code 14.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							intent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							intent.setAction(Intent.ACTION_PICK);
						}
						Utilities.startActivityForResultSafely(mLauncher, Intent.createChooser(intent, mLauncher.getString(R.string.select_image)), 14);

					} catch (Exception e) {
					}
				} break;
				// Square crop keeps both flags false from the reset, so the picked image is
				// cropped without rounding.
				case 2: {
					try {
						Intent colorIntent = new Intent().setType("image/*");
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							colorIntent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							colorIntent.setAction(Intent.ACTION_PICK);
						}
						Utilities.startActivityForResultSafely(
								mLauncher,
								Intent.createChooser(colorIntent,
										mLauncher.getString(R.string.select_image)),
								14);
					} catch (Exception e) {
					}
				} break;
				case 3: {
					// isCropAsCircle is false after the reset, so this sets isNoCrop to true and
					// changeIconResultFirst skips the crop activity.
					isNoCrop = !isCropAsCircle;
					try {
						Intent intent;
						intent = new Intent().setType("image/*");
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							intent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							intent.setAction(Intent.ACTION_PICK);
						}
						Utilities.startActivityForResultSafely(
								mLauncher,
								Intent.createChooser(intent,
										mLauncher.getString(R.string.select_image)),
								14);
					} catch (Exception e) {
					}
				} break;
				case 4:{
					// Mode 1 asks the theme picker for icon packages; the chosen item arrives in
					// the listener's object argument.
					com.welrovan.theme.ThemePickerDialog themeUtil = new com.welrovan.theme.ThemePickerDialog();
                    themeUtil.setMode(1);
					themeUtil.show(mLauncher, new com.welrovan.theme.ThemePickerDialog.Listener() {

                        @Override
                        public void event(int type, int position, int index, Object object) {
                            com.welrovan.theme.ThemePickerDialog.ThemeItem themeItem = (com.welrovan.theme.ThemePickerDialog.ThemeItem) object;
                            String pack = themeItem.getPackageName();
                            String theme = themeItem.getLabel();
                            try {
                                // Analytics failures are swallowed so they cannot block the icon
                                // change.
                                SizeFormatter.trackEventWithType(mLauncher, "Theme_EditIcon", theme +" "+ pack);
                            } catch (Exception e) {}
                            // Picking the launcher's own package does the same reset as option 0.
                            if(pack.equals("com.model.x.launcher")){
                                //点击默认主题
                                ContentValues values = new ContentValues();
                                if(mItemInfo instanceof ShortcutInfo){
                                    Intent intent = mItemInfo.getIntent();
                                    ComponentName originalComponent = intent.getComponent();
                                    values.put("iconType", 0);
                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                    String pkgName = "";
                                    String clsName = "";
                                    if (originalComponent != null) {
                                        pkgName = originalComponent.getPackageName();
                                        clsName = originalComponent.getClassName();
                                    }
                                    ChangeIconPreference.getInstance(mLauncher).removeValue(pkgName, clsName);
                                } else if (mItemInfo instanceof FolderInfo) {
                                    values.put("iconType", 0);
                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMaterialDialog.dismiss();
                                    }
                                }, 200);
                            }else{
                                // Any other package opens the icon selection screen for it with
                                // request code 16, passing its package name and label.
                                Intent intent = new Intent(mLauncher, ChangeIconSelectActivity.class);
                                intent.putExtra("package_name",themeItem.getPackageName());
                                intent.putExtra("app_name", themeItem.getLabel());
                                if (mLauncher instanceof Launcher) {
                                    mLauncher.startActivityForResult(intent, 16);
                                }
                            }
                        }
                    });
				}break;
				default:
					break;
				}
			}
		});

        selectMaterialDialog.show();
    }

    /**
     * List adapter for the selector options. The item layout's root must be a TextView, because it
     * is cast directly.
     */
    private class SelectIconAdapter extends ArrayAdapter<String> {

		int res;

		public SelectIconAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			res = resource;
		}
		
		/**
		 * Reuses the recycled view when there is one; the text is forced to black whatever the
		 * theme.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(res, null);
			}
			TextView textView = (TextView) convertView;
			if (textView != null) {
				textView.setText(getItem(position));
			}
			textView.setTextColor(Color.BLACK);
			return convertView;
		}
	}
    
    /**
     * 更新工作区图标和标题
     */
    public void updateItemInfo(String title) {
    	// Nothing is written unless the title, the icon or the drawer option changed.
    	if(mItemInfo == null)
			return;
    	if(mTextChange || mIconChange || isApplyInDrawer) {
			Bitmap bitmapTmp = null;
			// The shortcut path sets the new icon on the ShortcutInfo, then, when the view is a
			// BubbleTextView, updates the view, the saved preference and the database.
			if(mItemInfo instanceof ShortcutInfo) {
				if(mIconChange || isApplyInDrawer) {
					ShortcutInfo shortcutInfo = (ShortcutInfo)mItemInfo;
					// The new icon is read back from the dialog's image view, so mIconView must
					// hold a BitmapDrawable here. The copy is a mutable ARGB_8888 bitmap owned by
					// the item.
					Bitmap bmp = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
					if(bmp == null)
						return;
					bitmapTmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
					shortcutInfo.setIcon(bitmapTmp);
				}
				if(mView != null && mView instanceof BubbleTextView){
					mItemInfo.title = title;
					((BubbleTextView) mView).applyFromShortcutInfo((ShortcutInfo)mItemInfo,null);
					String packageName = ((ShortcutInfo) mItemInfo).getPackageName();
					String name = ((ShortcutInfo) mItemInfo).getClassName();
					// The saved preference reports whether it accepted the title; that result
					// gates the database title and icon writes below.
					boolean change = ChangeIconPreference.getInstance(mLauncher).setValue(packageName, name, title);
					// With no component, package and class names are empty. Such a shortcut still
					// counts as changed when its intent data has the launcher package as scheme or
					// host, or the tel scheme.
					if(packageName.equals("")&&name.equals("")) { //action or system icon do not set.
						boolean system = false;
						Uri data = mItemInfo.getIntent().getData();
						if (data != null) {
	                        String scheme = data.getScheme();
	                        String host = data.getHost();
	                        if (TextUtils.equals(scheme, mLauncher.getPackageName())
	                        		|| TextUtils.equals(host, mLauncher.getPackageName())
	                        		|| TextUtils.equals(scheme, "tel")) {
	                           system = true;
	                        }
                    	}
						if(system){
							change = true;
						}
					}
					ContentValues values = new ContentValues();
					// && binds before ||, so this reads (change && mTextChange) ||
					// isApplyInDrawer; apply in drawer always writes the title.
					if (change && mTextChange || isApplyInDrawer) {
	                    values.put("title", title);
	                }
					if (change && mIconChange || isApplyInDrawer) {
						BitmapDrawable bmp = (BitmapDrawable) mIconView.getDrawable();
			            if (bmp != null) {
			            	Bitmap copyBitmap = bmp.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			            	// The bitmap is saved in the preference store for drawer use only when
			            	// applying in drawer or editing from the drawer.
			            	if (isApplyInDrawer || mState == State.APPS_CUSTOMIZE) {
			            		ChangeIconPreference.saveBmp(copyBitmap, packageName, name);
			            	}
			            	byte[] iconBlob = ItemInfo.flattenBitmap(copyBitmap);
			            	// Drawer-wide edits, or a bitmap that cannot be flattened, write
			            	// iconType 0 to every workspace shortcut sharing this intent;
			            	// otherwise the blob is stored with iconType 1 on this item only.
			            	if(isApplyInDrawer||iconBlob == null){
			            		values.put("iconType", 0);
			            		Workspace workspace = mLauncher.mWorkspace;
			            		if (workspace != null) {
			            			List<View> icons = workspace
			            					.getViewForIntent(mItemInfo
			            							.getIntent());
			            			// Each view's tag is cast to ShortcutInfo, and a failing view
			            			// is skipped without stopping the loop.
			            			for (int i = 0; i < icons.size(); i++) {
			            				try {
			            					ShortcutInfo sInfo = (ShortcutInfo) icons
			            							.get(i).getTag();
			            					LauncherModel.updateItemInDatabaseHelper(
			            							mLauncher, values, sInfo);
			            				} catch (Exception e) {
			            				}
			            			}

			            		}
			            	} else {
			            		values.put("iconType", 1);
			            		values.put("icon", iconBlob);
			            	}
			            }
					}
					
					// The item's own row is written last, with whatever values were gathered; an
					// empty set is passed on as it is.
					LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
					// An edited shortcut stops being marked as an all-apps shortcut.
					if (((BubbleTextView)mView).isAllAppsShortcut()) {
						((BubbleTextView)mView).setAllAppsShortcut( false,null);
					}
				}
			}else if(mItemInfo instanceof AppInfo ){
				if(mIconChange || isApplyInDrawer) {
					Bitmap bmp = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
					if(bmp == null)
						return;
					bitmapTmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				String packageName = ((AppInfo) mItemInfo).componentName.getPackageName();
				String name = ((AppInfo) mItemInfo).componentName.getClassName();
				boolean change = ChangeIconPreference.getInstance(mLauncher).setValue(packageName, name, title);
				// Unlike shortcuts, an app with no component never counts as changed.
				if(packageName.equals("")&&name.equals("")) { //action or system icon do not set.
					change = false;
				}
				ContentValues values = new ContentValues();
				// Saves the bitmap for the drawer and writes iconType 0 to every workspace
				// shortcut that launches the same intent.
				if (change && mIconChange || isApplyInDrawer) {
					BitmapDrawable  bmp = (BitmapDrawable) mIconView.getDrawable();
		            if (bmp != null) {
		            	ChangeIconPreference.saveBmp(bmp.getBitmap().copy(Bitmap.Config.ARGB_8888, true), packageName, name);
		            	values.put("iconType", 0);
		            	
		            	Workspace workspace = mLauncher.mWorkspace;
		            	if (workspace != null) {
		            		List<View> icons = workspace.getViewForIntent(mItemInfo
		            				.getIntent());
		            		for (int i = 0; i < icons.size(); i++) {
		            			try {
		            				ShortcutInfo sInfo = (ShortcutInfo) icons.get(i)
		            						.getTag();
		            				LauncherModel.updateItemInDatabaseHelper(mLauncher, values, sInfo);
		            			} catch (Exception e) {
		            			}
		            		}
		            	}
		            }

				}
			}
			//更新内存信息，包括iconcache、allappsheet、workspace
			Intent intent = mItemInfo.getIntent();
			// The component keys the icon cache and the drawer lookup below, so both use the
			// item's current intent.
			ComponentName originalComponent = intent.getComponent();
	        // The icon cache entry and all matching workspace icons are refreshed for apps and for
	        // drawer-wide shortcut edits. bitmapTmp is null when only the title changed, and then
	        // only the text is updated.
	        if((isApplyInDrawer&&mItemInfo instanceof ShortcutInfo) || mItemInfo instanceof AppInfo){
	        	mIconCache.resetComponentNameCache(new ComponentKey(originalComponent,
						UserHandleCompat.myUserHandle()), bitmapTmp, title);
	            Workspace workspace = mLauncher.mWorkspace;
	            if (workspace != null) {
	                List<View> icons = workspace.getViewForIntent(mItemInfo.getIntent());
	                for (int i = 0; i < icons.size(); i++) {
	                    if (icons.get(i) != null && icons.get(i) instanceof BubbleTextView) {
	                        BubbleTextView bubbleTextView = (BubbleTextView) icons.get(i);
	                        ShortcutInfo sInfo = (ShortcutInfo) bubbleTextView.getTag();
	                        if (sInfo != null) {
	                            if(bitmapTmp != null){
	                                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
	                                // Each matching icon is rebuilt from the new bitmap, sized by
	                                // whether its container is -101, and its ShortcutInfo gets the
	                                // same bitmap.
	                                Drawable denstyBitmap = Utilities.createIconDrawable(bubbleTextView.getContext(), bitmapTmp, 1);
	                                bubbleTextView.setIcon(denstyBitmap, Utilities.getIconSize(bubbleTextView.getContext(),
	                                        sInfo.container == -101L ? 1 : 3));
	                                bubbleTextView.setDrawablePadding(grid);
	                                sInfo.setIcon(bitmapTmp);
	                            }
	                            // The label is cut to what fits in 80 px before it is set on the
	                            // view.
	                            bubbleTextView.setText(bubbleTextView.substringForWidth(title, 80, new Paint(), true));
	                        }
	                    }
	                }
	            }
	        }
			
			 // The drawer entry is updated for drawer-wide edits or edits made in the drawer, then
			 // the drawer list is redrawn.
			 if (isApplyInDrawer||mState == State.APPS_CUSTOMIZE) {
				// 在app page中进行了编辑
		    	mLauncher.mAppsCustomizeContent.resetComponentNameAppInfo(
						originalComponent, bitmapTmp, title);
				mLauncher.mAppsCustomizeContent.refreshAppsView();
			}
		}
    }

    /** The action under which EditInfoActivity sends its result back. */
    public static final String ACTION_EDIT_INFO = "com.model.x.launcher_editinfo_action";

    /**
     * Applies the result of EditInfoActivity to the home-screen item with its id, as a confirmed
     * edit of this editor: the new title, and the new icon when one came with it.
     */
    public static void applyEditInfoResult(Launcher launcher, Intent data) {
        // The item is found by the icon_id extra; -1 when it is missing, which matches no item.
        final long id = data.getLongExtra("icon_id", -1);
        // A one-element array carries the match out of the anonymous operator, which can only read
        // final locals.
        final View[] found = new View[1];
        launcher.mWorkspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (info != null && info.id == id) {
                    found[0] = v;
                    return true;
                }
                return false;
            }
        });
        // With no matching item on the workspace, the result is ignored.
        if (found[0] == null) {
            return;
        }
        // A fresh editor with an off-screen ImageView stands in for the dialog, because
        // updateItemInfo reads the new icon from mIconView.
        EditItemInfo editor = new EditItemInfo(launcher, found[0], launcher.mIconCache, State.WORKSPACE);
        editor.mItemInfo = (ItemInfo) found[0].getTag();
        editor.mIconView = new ImageView(launcher);
        String title = data.getStringExtra("icon_title");
        // A missing title keeps the current one, so mTextChange is then false.
        if (title == null) {
            title = String.valueOf(editor.mItemInfo.title);
        }
        editor.mTextChange = !TextUtils.equals(title, editor.mItemInfo.title);
        Bitmap icon = data.getParcelableExtra("icon_bitmap");
        // A delivered icon goes through setItemBitmap, which raises mIconChange. Without one, a
        // shortcut's current icon is loaded so that a drawer-wide update still finds a bitmap in
        // the image view.
        if (icon != null) {
            editor.setItemBitmap(icon);
        } else if (editor.mItemInfo instanceof ShortcutInfo) {
            editor.mIconView.setImageBitmap(((ShortcutInfo) editor.mItemInfo).getIcon(launcher.mIconCache));
        }
        editor.isApplyInDrawer = data.getBooleanExtra("isApplyInDrawer", false);
        // Runs the same write-and-refresh path as confirming the dialog, here for a
        // WORKSPACE-state edit.
        editor.updateItemInfo(title);
    }

    /**
     * Runnable that reports the process end to MobclickAgent with the editor's launcher as
     * context, then kills the current process.
     */
    static class KillProcessRunnable
      implements Runnable
    {
      final EditItemInfo this$0;

      KillProcessRunnable(EditItemInfo editItemInfo)
      {
        this$0 = editItemInfo;
      }

      @Override
      public void run()
      {
        MobclickAgent.onKillProcess(this$0.mLauncher);
        // Killing the own pid ends the app at once, so nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }
}
