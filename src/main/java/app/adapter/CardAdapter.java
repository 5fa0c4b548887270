/*
 * Shows a fixed set of four cards, each built from the drawable and the string array at the same
 * index. Binding decodes the drawable and masks it onto a rounded rectangle. It then fills the
 * title, summary and button text from the array. When a card's ripple completes, CardClickListener
 * reports the card's position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;

public class CardAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Parallel to cardTextArrays. The item count comes from this array, so both arrays must stay
     * the same length.
     */
    private int[] cardIcons = new int[] {
            R.drawable.card_advanced_saving,
            R.drawable.clean_card,
            R.drawable.card_ranking,
            R.drawable.power_saving_card
    };
    private int[] cardTextArrays = new int[] {
            R.array.advanced_saving,
            R.array.card_clean,
            R.array.ranking,
            R.array.card_save_mode
    };

    /**
     * Overwritten on every bind, so it holds only the strings of the card bound last.
     */
    private String[] subtitles;

    private int radius = 0;

    CardListener listener;

    public CardAdapter(Context context) {
        this.context = context;
        // Corner radius in pixels, used for the icon mask.
        radius = context.getResources().getDimensionPixelOffset(R.dimen.card_radius_bg);
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cardIcons.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CardViewHolder h = (CardViewHolder) holder;
        // Decoded again on every bind; nothing is cached between binds.
        Bitmap is = BitmapFactory.decodeResource(context.getResources(), cardIcons[pos]);
        int rd = radius;
        int w = is.getWidth();
        int hh = is.getHeight();
        Bitmap output = Bitmap.createBitmap(w, hh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, hh);
        // The mask extends past the right edge so only the left corners end up rounded
        final RectF rectF = new RectF(0.0f, 0.0f, w + rd, hh);

        paint.setAntiAlias(true);
        // The mask is drawn first so that the SRC_IN paint below keeps icon pixels only where the
        // mask is opaque.
        canvas.drawRoundRect(rectF, rd, rd, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The destination rect matches the source size, so the icon is copied at its own scale.
        canvas.drawBitmap(is, null, rect, paint);

        // The decoded source is released once it has been drawn into output.
        is.recycle();
        Bitmap o = Bitmap.createBitmap(output, 0, 0, w, hh);
        h.icon.setImageBitmap(o);
        // Each array must hold at least three strings: the title at index 0, the summary at 1 and
        // the button text at 2.
        subtitles= context.getResources().getStringArray(cardTextArrays[pos]);
        h.title.setText(subtitles[0]);
        h.summary.setText(subtitles[1]);
        h.button.setText(subtitles[2]);

        // Replaced on each bind so the listener refers to the holder as it is now bound.
        h.ripple.setOnRippleCompleteListener(new CardClickListener(this, h));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CardViewHolder(inflater.inflate(R.layout.cooler_card_item, parent, false));
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;
        Button button;
        RippleView ripple;

        public CardViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.card_icon);
            title = (TextView) itemView.findViewById(R.id.card_title);
            summary = (TextView) itemView.findViewById(R.id.card_summary);
            button = (Button) itemView.findViewById(R.id.start);
            ripple = (RippleView) itemView.findViewById(R.id.card_content);
        }
    }

    public interface CardListener {
        void onItemClick(View view, int position);
    }

}
