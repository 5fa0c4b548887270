/*
 * A letter keypad shown under the all-apps search field, which builds a query one tap at a time
 * and can collapse its letter grid behind a single expand button. init must run after inflation
 * and once the view sits in a ViewGroup parent, because it finds the keys among its own children
 * and the text field, hint text and logo in the parent; it also keeps the pager that onClick and
 * removeSearch notify. Each tap rebuilds the field text from its current content, asks the pager
 * to enter search when text remains or pound was pressed, then writes the text back. Whether the
 * grid is expanded is one flag stored through SettingData, which enterSearch, init and both
 * collapse keys read and write.
 */
package com.jallevia.launcher.allapps.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppsCustomizePagedView;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

public class SearchKeyboardView extends LinearLayout implements View.OnClickListener {
	private ImageButton mA;
	private ImageButton mB;
	private ImageButton mC;
	private ImageButton mD;
	private ImageButton mE;
	private ImageButton mF;
	private ImageButton mG;
	private ImageButton mH;
	private ImageButton mI;
	private ImageButton mJ;
	private ImageButton mK;
	private ImageButton mL;
	private ImageButton mM;
	private ImageButton mN;
	private ImageButton mO;
	private ImageButton mP;
	private ImageButton mQ;
	private ImageButton mR;
	private ImageButton mS;
	private ImageButton mT;
	private ImageButton mU;
	private ImageButton mV;
	private ImageButton mW;
	private ImageButton mX;
	private ImageButton mY;
	private ImageButton mZ;
	private ImageButton mDown;
	private ImageButton mPound;
	private ImageButton mDelete;
	/**
	 * Expand button, visible only while the letter grid is collapsed.
	 */
	public ImageButton mDown2;
	public LinearLayout mQuickKeyboard ;
	public LinearLayout mSearchKeyboard ;
	private TextView mSearchTextView ;
	private ImageView mSearchLogoView ;
	private EditText mEditTextView ;
	private AppsCustomizePagedView mAppsPagedView ;
	/**
	 * Set by the pound key and cleared later in the same onClick call, so it is true only within
	 * one click.
	 */
	private boolean mClickPound ;
	
	public SearchKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Shows the keypad and focuses the field. Mode 0 forces the grid open and stores true before
	 * the stored-flag check, so that check then always takes the expanded branch; any other mode
	 * reuses the last stored choice.
	 */
	public void enterSearch(int mode)
	{
		if(mode==0)
		{
			mQuickKeyboard.setVisibility(View.VISIBLE);
			mDown2.setVisibility(View.GONE);
			// The expanded grid uses this fixed background colour, and collapsing sets 0
			// (transparent); the same pair appears in init and onClick.
			mSearchKeyboard.setBackgroundColor(-13948117);
			SettingData.setQuickKeyboard(getContext(), true);
		}
		setVisibility(View.VISIBLE);
		mEditTextView.requestFocus();
		if(!SettingData.getQuickKeyboard(getContext()))
		{
			mQuickKeyboard.setVisibility(View.GONE);
			mDown2.setVisibility(View.VISIBLE);
			mSearchKeyboard.setBackgroundColor(0);
		}else{
			mQuickKeyboard.setVisibility(View.VISIBLE);
			mDown2.setVisibility(View.GONE);
			mSearchKeyboard.setBackgroundColor(-13948117);
		}
	}

	/**
	 * Precondition: the view must already have a ViewGroup parent, or the lookups below fail on
	 * the cast or on a null parent.
	 */
	public void init(AppsCustomizePagedView pagedView) {
		mSearchKeyboard = (LinearLayout) findViewById(R.id.search_keyboard);
		mQuickKeyboard = (LinearLayout) findViewById(R.id.quick_keyboard);
		
		mA = (ImageButton) findViewById(R.id.quick_a);
		mB = (ImageButton) findViewById(R.id.quick_b);
		mC = (ImageButton) findViewById(R.id.quick_c);
		mD = (ImageButton) findViewById(R.id.quick_d);
		mE = (ImageButton) findViewById(R.id.quick_e);
		mF = (ImageButton) findViewById(R.id.quick_f);
		mG = (ImageButton) findViewById(R.id.quick_g);
		mH = (ImageButton) findViewById(R.id.quick_h);
		mI = (ImageButton) findViewById(R.id.quick_i);
		mJ = (ImageButton) findViewById(R.id.quick_j);
		mK = (ImageButton) findViewById(R.id.quick_k);
		mL = (ImageButton) findViewById(R.id.quick_l);
		mM = (ImageButton) findViewById(R.id.quick_m);
		mN = (ImageButton) findViewById(R.id.quick_n);
		mO = (ImageButton) findViewById(R.id.quick_o);
		mP = (ImageButton) findViewById(R.id.quick_p);
		mQ = (ImageButton) findViewById(R.id.quick_q);
		mR = (ImageButton) findViewById(R.id.quick_r);
		mS = (ImageButton) findViewById(R.id.quick_s);
		mT = (ImageButton) findViewById(R.id.quick_t);
		mU = (ImageButton) findViewById(R.id.quick_u);
		mV = (ImageButton) findViewById(R.id.quick_v);
		mW = (ImageButton) findViewById(R.id.quick_w);
		mX = (ImageButton) findViewById(R.id.quick_x);
		mY = (ImageButton) findViewById(R.id.quick_y);
		mZ= (ImageButton) findViewById(R.id.quick_z);
		mDown= (ImageButton) findViewById(R.id.quick_down);
		mDown2= (ImageButton) findViewById(R.id.quick_down2);
		mPound= (ImageButton) findViewById(R.id.quick_pound);
		mDelete= (ImageButton) findViewById(R.id.quick_delete);
		findViewById(R.id.quick_first);
		findViewById(R.id.quick_second);
		findViewById(R.id.quick_third);
		mA.setOnClickListener(this);
		mB.setOnClickListener(this);
		mC.setOnClickListener(this);
		mD.setOnClickListener(this);
		mE.setOnClickListener(this);
		mF.setOnClickListener(this);
		mG.setOnClickListener(this);
		mH.setOnClickListener(this);
		mI.setOnClickListener(this);
		mJ.setOnClickListener(this);
		mK.setOnClickListener(this);
		mL.setOnClickListener(this);
		mM.setOnClickListener(this);
		mN.setOnClickListener(this);
		mO.setOnClickListener(this);
		mP.setOnClickListener(this);
		mQ.setOnClickListener(this);
		mR.setOnClickListener(this);
		mS.setOnClickListener(this);
		mT.setOnClickListener(this);
		mU.setOnClickListener(this);
		mV.setOnClickListener(this);
		mW.setOnClickListener(this);
		mX.setOnClickListener(this);
		mY.setOnClickListener(this);
		mZ.setOnClickListener(this);
		mDown.setOnClickListener(this);
		mDown2.setOnClickListener(this);
		mPound.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		// The first child gets the same background as the expanded grid.
		getChildAt(0).setBackgroundColor(-13948117);
		mSearchTextView = (TextView) ((ViewGroup)getParent()).findViewById(R.id.Search_app_web);
		mSearchLogoView = (ImageView) ((ViewGroup)getParent()).findViewById(R.id.search_button_apps_custom);
		mEditTextView = (EditText) ((ViewGroup)getParent()).findViewById(R.id.search_keyboard_input);
		mAppsPagedView = pagedView ;
		// Only the display is capitalised; onClick appends lowercase letters, so the stored text
		// stays lowercase while it shows as capitals.
		mEditTextView.setAllCaps(true);
		setFocusable(true);
		// A long press clears the field directly and bypasses onClick, so the pager's removeSearch
		// is not called on this path.
		mDelete.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mEditTextView.setText("");
                return true;
            }
        });
		// Restores the last stored grid state.
		if(!SettingData.getQuickKeyboard(getContext()))
		{
			mQuickKeyboard.setVisibility(View.GONE);
			mDown2.setVisibility(View.VISIBLE);
			mSearchKeyboard.setBackgroundColor(0);
		}else{
			mQuickKeyboard.setVisibility(View.VISIBLE);
			mDown2.setVisibility(View.GONE);
			mSearchKeyboard.setBackgroundColor(-13948117);
		}
	}

	/**
	 * Returns false before init, while the field is still null.
	 */
	public boolean isInputText() {
		return mEditTextView != null && mEditTextView.getText().length() > 0;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until init has found the field.
		if (mEditTextView == null) {
			return;
		}
		// The first tap swaps the hint text and logo for the editable field.
		if (mEditTextView.getVisibility() != View.VISIBLE) {
			mEditTextView.setVisibility(View.VISIBLE);
			mEditTextView.requestFocus();
			mSearchTextView.setVisibility( View.GONE);
			mSearchLogoView.setVisibility( View.GONE);
		}
		String currentinput = mEditTextView.getText().toString();
		// "#" marks an earlier pound press; treating it as empty makes the next letter replace it,
		// so "#" followed by A gives "a", not "#a".
		if(currentinput.equals("#"))
		{
			currentinput = "";
		}
		StringBuilder sb = new StringBuilder(currentinput);
		switch(v.getId())
		{
		case R.id.quick_a:
			sb.append("a");
			break;
		case R.id.quick_b:
			sb.append("b");
			break;
		case R.id.quick_c:
			sb.append("c");
			break;
		case R.id.quick_d:
			sb.append("d");
			break;
		case R.id.quick_e:
			sb.append("e");
			break;
		case R.id.quick_f:
			sb.append("f");
			break;
		case R.id.quick_g:
			sb.append("g");
			break;
		case R.id.quick_h:
			sb.append("h");
			break;
		case R.id.quick_i:
			sb.append("i");
			break;
		case R.id.quick_j:
			sb.append("j");
			break;
		case R.id.quick_k:
			sb.append("k");
			break;
		case R.id.quick_l:
			sb.append("l");
			break;
		case R.id.quick_m:
			sb.append("m");
			break;
		case R.id.quick_n:
			sb.append("n");
			break;
		case R.id.quick_o:
			sb.append("o");
			break;
		case R.id.quick_p:
			sb.append("p");
			break;
		case R.id.quick_q:
			sb.append("q");
			break;
		case R.id.quick_r:
			sb.append("r");
			break;
		case R.id.quick_s:
			sb.append("s");
			break;
		case R.id.quick_t:
			sb.append("t");
			break;
		case R.id.quick_u:
			sb.append("u");
			break;
		case R.id.quick_v:
			sb.append("v");
			break;
		case R.id.quick_w:
			sb.append("w");
			break;
		case R.id.quick_x:
			sb.append("x");
			break;
		case R.id.quick_y:
			sb.append("y");
			break;
		case R.id.quick_z:
			sb.append("z");
			break;
		// Adds nothing to the builder; the flag makes the code below start the search and show
		// "#".
		case R.id.quick_pound:
			mClickPound=true;
			break;
		case R.id.quick_down:
			// Collapses the grid when the stored flag says expanded or the expand button is
			// hidden, then stores false whatever the current state.
			if(SettingData.getQuickKeyboard(getContext())||mDown2.getVisibility()==View.GONE)
			{
			mQuickKeyboard.setVisibility(View.GONE);
			mDown2.setVisibility(View.VISIBLE);
			mSearchKeyboard.setBackgroundColor(0);
			}
			SettingData.setQuickKeyboard(getContext(), false);
			break;
		case R.id.quick_down2:
			// Mirror of the collapse key: expands when needed and stores true.
			if(!SettingData.getQuickKeyboard(getContext())||mQuickKeyboard.getVisibility()==View.GONE)
			{
			mQuickKeyboard.setVisibility(View.VISIBLE);
			mDown2.setVisibility(View.GONE);
			mSearchKeyboard.setBackgroundColor(-13948117);
			}
			SettingData.setQuickKeyboard(getContext(), true);
			break;
		// Removes the last character. When nothing is left, the pager leaves search: "ab" becomes
		// "a" and search stays, while "a", "#" or an empty field ends it.
		case R.id.quick_delete:
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			if(sb.length() == 0)
				mAppsPagedView.removeSearch();
			break;
		}
		// Runs on every tap that leaves text, including the collapse and expand keys while the
		// field is not empty.
		if(mAppsPagedView!=null&&(sb.length() > 0||mClickPound))
		{
			mAppsPagedView.enterSearch();
		}
		// Pound replaces the whole content with "#", dropping typed letters, and does not move the
		// caret.
		if(mClickPound)
		{
			mEditTextView.setText("#");
			mClickPound=false;
		}else{
			mEditTextView.setText(sb.toString());
			// Setting the text programmatically does not place the caret at the end, so this keeps
			// it after the last letter.
			mEditTextView.setSelection(sb.length());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Hides the keypad and field, restores the hint and logo, and clears the text. Returns true
	 * only if the keypad was visible, so callers can tell whether anything was closed; the pager
	 * is told to leave search either way.
	 */
	public boolean removeSearch() {
		boolean result = false;
		if(getVisibility()!=View.GONE){
			setVisibility(View.GONE);
			mEditTextView.setVisibility(View.GONE);
			mSearchTextView.setVisibility(View.VISIBLE);
			if(mSearchLogoView != null)
				mSearchLogoView.setVisibility(View.VISIBLE);
			mEditTextView.setText("");
			result=true;
		}
		if(mAppsPagedView!=null)
			mAppsPagedView.removeSearch();
		return result;
	}

	/**
	 * Sets only the bottom padding of the first child, keeping its left, top and right. A value of
	 * 0 becomes 4dp, for example 8px at density 2.0.
	 */
	public void setInsert(int bottom) {
		View container = getChildAt(0);
		if(bottom==0)
			bottom=Utilities.pxFromDp(4, getResources().getDisplayMetrics());
		if (container != null) {
			container.setPadding(container.getPaddingLeft(),
					container.getPaddingTop(), container.getPaddingRight(), bottom);
		}
	}
}
