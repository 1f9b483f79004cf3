/*
 * Binds ChannelItem rows to the pay dialog's list layout and keeps single selection: a row's click
 * clears every other item's flag and redraws the list. getSelectedItem reads that shared flag
 * state, so the chosen channel is always whatever item was last tapped, or one that was already
 * flagged.
 */
package com.m3839.sdk.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.m3839.sdk.common.util.ResourcesUtils;

import java.util.List;

/**
 * 支付渠道列表: a tap on a row selects it and only it.
 */
public final class ChannelAdapter extends BaseAdapter {
    public final Context context;
    public final List<ChannelItem> items;

    public ChannelAdapter(Context context, List<ChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the first flagged item, or null when nothing is selected, for example before any tap
     * when no item was created flagged.
     */
    public ChannelItem getSelectedItem() {
        for (ChannelItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return null;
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
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; every view on it is rebound below, so stale
        // data never shows.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hykb_pay_item_channel, parent, false);
        final ChannelItem item = items.get(position);
        ((ImageView) row.findViewById(R.id.iv_channel_icon)).setImageResource(ResourcesUtils.getDrawableId(context, item.iconName));
        ((TextView) row.findViewById(R.id.tv_channel_title)).setText(item.title);
        ((RadioButton) row.findViewById(R.id.rb_channel_selected)).setChecked(item.selected);
        // A new listener is set on each bind, replacing the one left by the row's previous
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ChannelItem other : items) {
                    // Identity comparison: exactly the tapped item ends up true, and tapping a
                    // selected row again keeps it selected.
                    other.selected = other == item;
                }
                // Redraws every visible row so the radio buttons follow the new flags.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
