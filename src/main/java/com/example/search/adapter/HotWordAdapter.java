/*
 * Lays out hot search words as rounded, colored chips that pop in with a staggered scale animation
 * and report taps to an optional OnItemClickListener. The constructor sizes the chip corners from
 * the physical screen diagonal. Each view holder picks a random color pair and builds its pressed
 * and normal backgrounds from the shared cornerRadii. Binding sets the word and starts the
 * animation. setOnItemClickListener must be called before rows are bound, because the tap handler
 * is attached only when a listener is already present.
 */
package com.example.search.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;
import com.model.x.launcher.R;

import java.util.List;
import java.util.Random;

public class HotWordAdapter extends RecyclerView.Adapter {
    private static final float NORMAL_RADIS = 30.0f;
    private static final float BIG_RADIS = 80.0f;

    /**
     * Ten pairs indexed by random.nextInt(10); a chip's normal fill uses the first string of its
     * pair, and the pressed or selected fill uses the second.
     */
    private String[][] colorPairs = {new String[]{"#ff9575cd", "#bb9575cd"}, new String[]{"#ff7986cb", "#bb7986cb"}, new String[]{"#ff7082de", "#bb7082de"}, new String[]{"#ff039be5", "#bb039be5"}, new String[]{"#ff64b5f6", "#bb64b5f6"}, new String[]{"#ff4fc3f7", "#bb4fc3f7"}, new String[]{"#ff1e88e5", "#bb1e88e5"}, new String[]{"#ff26c6da", "#bb26c6da"}, new String[]{"#ff64b5f6", "#bb64b5f6"}, new String[]{"#ff4dd0e1", "#bb4dd0e1"}};
    private List<HotWordInfo> hotWords;
    private Activity activity;
    OnItemClickListener clickListener;
    /**
     * Eight values, an x and a y radius for each of the four corners as RoundRectShape expects,
     * all set to one value in the constructor and shared by every chip.
     */
    float[] cornerRadii = null;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private Random random = new Random();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HotWordAdapter(Context context, List<HotWordInfo> list) {
        // The context must be an Activity, or this cast fails; the window manager is read from it.
        this.activity = (Activity) context;
        this.hotWords = list;
        cornerRadii = new float[8];
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Screen diagonal in inches; smaller screens get smaller corner radii
        float sqrt = ((float) Math.sqrt((double) ((defaultDisplay.getHeight() * defaultDisplay.getHeight()) + (defaultDisplay.getWidth() * defaultDisplay.getWidth())))) / metrics.densityDpi;
        // Example: 1080 by 1920 pixels at 480 dpi gives about 2203 / 480 ≈ 4.59 inches, so every
        // radius becomes 80; below 4.1 inches they become 30. Both loops fill all eight slots and
        // then return, which ends the constructor.
        if (!(sqrt < 4.1f)) {
            int i = 0;
            while (true) {
                float[] radii = this.cornerRadii;
                if (i >= radii.length) {
                    return;
                }
                radii[i] = BIG_RADIS;
                i++;
            }
        } else {
            int j = 0;
            while (true) {
                float[] radii = this.cornerRadii;
                if (j >= radii.length) {
                    return;
                }
                radii[j] = NORMAL_RADIS;
                j++;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.hotWords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HotWordViewHolder hotWordViewHolder = (HotWordViewHolder) viewHolder;
        hotWordViewHolder.title.setText(this.hotWords.get(i).getWord());
        // Scales from zero to full size and holds there; the animator fields are overwritten on
        // each bind.
        this.scaleXAnimator = ObjectAnimator.ofFloat(hotWordViewHolder.title, "scaleX", new float[]{0.0f, 1.0f, 1.0f});
        this.scaleYAnimator = ObjectAnimator.ofFloat(hotWordViewHolder.title, "scaleY", new float[]{0.0f, 1.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(this.scaleXAnimator).with(this.scaleYAnimator);
        // Later positions animate longer, 350 ms plus 80 ms per position, so position 5 takes 750
        // ms and the chips appear to grow in one after another.
        animatorSet.setDuration((long) ((i * 80) + 350));
        animatorSet.start();
        if (this.clickListener != null) {
            hotWordViewHolder.itemView.setOnClickListener(new HotWordClickListener(this, hotWordViewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HotWordViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hot_word_item, viewGroup, false));
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HotWordViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            // The color is chosen once, when the holder is created, so a recycled holder keeps its
            // color across rebinds.
            int nextInt = HotWordAdapter.this.random.nextInt(10);
            RoundRectShape roundRectShape = new RoundRectShape(HotWordAdapter.this.cornerRadii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(Color.parseColor(HotWordAdapter.this.colorPairs[nextInt][1]));
            shapeDrawable.getPaint().setAntiAlias(true);
            ShapeDrawable shapeDrawable2 = new ShapeDrawable(roundRectShape);
            shapeDrawable2.getPaint().setColor(Color.parseColor(HotWordAdapter.this.colorPairs[nextInt][0]));
            shapeDrawable2.getPaint().setAntiAlias(true);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching state set, so the pressed and selected
            // entries must come before the empty set, which matches any state and acts as the
            // fallback.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, shapeDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_window_focused}, shapeDrawable);
            stateListDrawable.addState(new int[0], shapeDrawable2);
            this.title.setBackgroundDrawable(stateListDrawable);
        }
    }
}
