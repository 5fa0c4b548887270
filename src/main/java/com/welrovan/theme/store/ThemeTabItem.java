/*
 * A tab label: a FrameLayout that inflates theme_tab_item, shows the title in its text view and
 * restyles that text when selected.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

public class ThemeTabItem extends FrameLayout {

    private Context context;

    private TextView textView;
    /** Tab查询参数. */
    private int tabId;
    private String title;

    /**
     * tabId and title are set before init(), which copies title into the text view.
     */
    public ThemeTabItem(Context context, int id,String title) {
        super(context);
        this.context = context;
        this.tabId = id;
        this.title = title;
        init();
    }

    /**
     * Constructors used from layout XML leave tabId at 0 and title null, so getId() returns 0 and
     * the text shows nothing.
     */
    public ThemeTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.theme_tab_item,this,true);
        textView = (TextView) findViewById(R.id.textview);
        textView.setText(title);
    }

    @Override
    public int getId() {
        // Returns the tab index given to the constructor rather than the view id.
        return tabId;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected tabs use theme_store_text_selected_color at 16dip and others gray at 15dip;
        // only the text is restyled, and the superclass method is not called.
        if(selected){
            int color = getResources().getColor(R.color.theme_store_text_selected_color);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }else{
            textView.setTextColor(0xFF6C6C6C);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        }
    }

}
