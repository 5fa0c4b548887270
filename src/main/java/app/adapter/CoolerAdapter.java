/*
 * Lists apps with an icon and a title. While binding, it adds a staggered slide-left animation for
 * each row to one shared AnimatorSet. A position adds its animator and its ItemAnimatorListener
 * only on its first bind. startAnimation plays the collected animators together, and those
 * listeners decide whether to notify the CoolerListener when the set ends.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AppInfo2;

public class CoolerAdapter extends RecyclerView.Adapter {


    List<AppInfo2> items = new ArrayList<>();

    private Context context;

    /**
     * The number of pixels each row moves left, applied as a negative X translation.
     */
    private int slideDistance;

    /**
     * Positions that already have an animator, so rebinding a recycled row does not add a second
     * one.
     */
    private List<Integer> shownPositions = new ArrayList<>();

    private AnimatorSet animatorSet = new AnimatorSet();

    CoolerListener listener;

    public CoolerAdapter(Context context, int distance) {
        this.context = context;
        this.slideDistance = distance;
    }

    public void setItems(List<AppInfo2> items) {
        this.items = items;
    }

    public void setListener(CoolerListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after the rows to animate have been bound; only animators already in the set will
     * play.
     */
    public void startAnimation() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CoolerViewHolder h = (CoolerViewHolder) holder;
        h.icon.setImageBitmap(items.get(pos).getIconBitmap());
        h.title.setText(items.get(pos).title);
        if (!shownPositions.contains(pos)) {
            shownPositions.add(pos);
            ObjectAnimator animator = ObjectAnimator.ofFloat(h.itemView, View.TRANSLATION_X, 0.0f, -slideDistance);
            animator.setInterpolator(new AccelerateInterpolator());
            // Rows are staggered by 50 ms. Position 3 starts at 150 ms and, lasting 100 ms, ends
            // at 250 ms.
            animator.setStartDelay(pos * 50);
            animator.setDuration(100);
            animatorSet.play(animator);
            // Added to the whole set, so every such listener hears when the set ends or is
            // cancelled, not when this row's own animator does.
            animatorSet.addListener(new ItemAnimatorListener(this, pos));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CoolerViewHolder(inflater.inflate(R.layout.cooler_item, parent, false));
    }

    class CoolerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        public CoolerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.coolder_icon);
            title = (TextView) itemView.findViewById(R.id.coolder_title);
        }
    }

    public interface CoolerListener {
        void startCoolingAnimation();
    }


}
