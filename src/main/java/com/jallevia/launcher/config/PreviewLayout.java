/*
 * Builds one preview page by inflating the page layout into this LinearLayout. The description
 * text is chosen from the feature id the caller passes, and ids 0 to 3 each map to one user-guide
 * string.
 */
package com.jallevia.launcher.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

public class PreviewLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    public int mFeatureId = 0;
    private TextView mFeatureText;

    public PreviewLayout(Context context, int featureId) {
        super(context);
        mFeatureId = featureId;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views here and returns this, so v is the page
        // itself.
        final View v = mInflater.inflate(R.layout.prime_preview_layout, this);
        mFeatureText = (TextView) v.findViewById(R.id.text);
        ImageView image = (ImageView)v.findViewById(R.id.image);
        switch(mFeatureId){
            case 0:
                mFeatureText.setText(R.string.user_guide_editmode);
                break;
            case 1:
                mFeatureText.setText(R.string.user_guide_sidepage);

                break;
            case 2:
                mFeatureText.setText(R.string.user_guide_search);
                break;
            case 3:
                mFeatureText.setText(R.string.user_guide_longtouch_icon);
                break;
            // Ids outside 0 to 3 leave the text as the layout defines it.
            default:
                break;
        }

    }
}
