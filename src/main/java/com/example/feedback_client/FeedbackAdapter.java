/*
 * Binds a list of feedback items into ListView rows, each showing the item's date and content. The
 * content is coloured and pushed to the end or the start of its row by the item's isMine flag. The
 * list is held by reference, so the rows change only after the caller alters it and notifies the
 * adapter.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.List;

import feedback.common.model.FeedbackItem;

/**
 * 反馈列表：自己的消息靠右，开发者的回复靠左
 */
class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedbackItem> items;

    FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous item's text, colour and gravity, so every
        // field below is set on each bind, not only after inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
        }
        FeedbackItem item = items.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.feedback_item_date);
        TextView content = (TextView) convertView.findViewById(R.id.feedback_message_bg);
        date.setText(item.date);
        content.setText(item.content);
        // Colour and gravity are both set on every bind, so a reused row never keeps the other
        // side's look.
        content.setBackgroundColor(context.getResources().getColor(
                item.isMine ? R.color.feedback_mine_bg : R.color.feedback_reply_bg));
        ((LinearLayout.LayoutParams) content.getLayoutParams()).gravity = item.isMine ? Gravity.END : Gravity.START;
        return convertView;
    }
}
