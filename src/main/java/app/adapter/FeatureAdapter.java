/*
 * Builds a fixed grid of four features from parallel icon and title arrays and sizes each cell to
 * a quarter of the parent. Binding fills in the icon and name. When a listener is present, binding
 * also attaches a FeatureClickListener that reports the ripple completion and the position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.model.FeatureInfo;

public class FeatureAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<FeatureInfo> features;

    private int itemHeight;

    private int itemWidth;

    /**
     * Parallel to featureTitles. The constructor reads both arrays at each index, so they must be
     * the same length.
     */
    private int[] featureIcons = new int[] {
            R.drawable.feature_phone_cooling,
            R.drawable.feature_advance,
            R.drawable.feature_consumption_ranking,
            R.drawable.feature_saving_mode
    };
    private int[] featureTitles = new int[] {
            R.string.phone_coolder,
            R.string.card_advanced_saving,
            R.string.consumption_ranking,
            R.string.saving_mode
    };

    FeatureListener listener;

    public FeatureAdapter(Context context) {
        this.context = context;

        if (features != null) {
            features.clear();
        }
        // Built once in array order, and that order sets the positions reported on click.
        features = new ArrayList<>();
        for (int i = 0; i < featureIcons.length; i++) {
            FeatureInfo feature = new FeatureInfo();
            feature.setIcon(ContextCompat.getDrawable(context, featureIcons[i]));
            feature.setName(context.getResources().getString(featureTitles[i]));
            features.add(feature);
        }
    }

    public void setListener(FeatureListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        FeatureViewHolder h = (FeatureViewHolder) holder;
        h.icon.setImageBitmap(features.get(pos).getIconBitmap());
        h.title.setText(features.get(pos).getName());

        // A holder bound while no listener is set gets no click handler, so setListener must be
        // called before the rows are bound.
        if (listener == null) {
            return;
        }
        h.ripple.setOnRippleCompleteListener(new FeatureClickListener(this, h));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's size at creation time. If the parent is not laid out yet, both values are
        // zero and so are the cells. For example, a parent 1080 wide and 800 high gives cells 540
        // by 400.
        itemHeight = parent.getHeight();
        itemWidth = parent.getWidth();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = new FeatureViewHolder(inflater.inflate(R.layout.features_item, parent, false));
        // Lay the items out as a 2x2 grid filling the parent
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = itemHeight / 2;
        params.width = itemWidth / 2;
        return holder;
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        RippleView ripple;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.feature_icon);
            title = (TextView) itemView.findViewById(R.id.feature_title);
            ripple = (RippleView) itemView.findViewById(R.id.feature_rip);
        }
    }

    public interface FeatureListener {
        void onFeatureClick(View view, int position);
    }
}
