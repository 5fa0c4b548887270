/*
 * Shows a list of text labels in a RecyclerView, each row with a delete icon and a scale-in
 * animation. onCreateViewHolder inflates a row and LabelViewHolder looks up its three views once;
 * onBindViewHolder then fills them from the label list. The single listener passed to the
 * constructor is shared by every delete icon, and each icon carries its row position as a tag.
 */
package com.welrovan.theme.store.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> labels;
    private View.OnClickListener clickListener;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    public LabelAdapter(Context context, List<String> labels, View.OnClickListener listener) {
        this.context = context;
        this.labels = labels;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        labelViewHolder.labelView.setText(labels.get(position));
        // The shared click listener can tell rows apart only by this Integer tag, so the tag is
        // reset on every bind because recycled rows change position.
        labelViewHolder.deleteIcon.setTag(Integer.valueOf(position));
        labelViewHolder.deleteIcon.setOnClickListener(clickListener);
        // Both axes grow from 0 to full size and then hold. The fields are replaced on each bind,
        // so they keep only the latest row's animators.
        scaleXAnimator = ObjectAnimator.ofFloat(labelViewHolder.itemLayout, "scaleX", 0F, 1F, 1F);
        scaleYAnimator = ObjectAnimator.ofFloat(labelViewHolder.itemLayout, "scaleY", 0F, 1F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Later rows animate longer: position 0 takes 400 ms and position 3 takes 700 ms.
        animatorSet.setDuration((position * 100) + 400);
        animatorSet.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.new_theme_label_item, parent, false));
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public RelativeLayout itemLayout;
        public ImageView deleteIcon;

        public LabelViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_new_theme_label_item);
            labelView = (TextView) itemView.findViewById(R.id.tv_new_theme_label);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_new_theme_delete);
        }
    }
}
