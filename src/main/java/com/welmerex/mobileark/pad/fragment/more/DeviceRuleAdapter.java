package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.RuleInfo;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * The device management rules the device breaks: name, time and description per row.
 */
class DeviceRuleAdapter extends BaseAdapter {
    final DeviceAccordPadFragment fragment;
    private final ArrayList rules;
    private final LayoutInflater inflater;

    DeviceRuleAdapter(DeviceAccordPadFragment fragment, Context context, ArrayList rules) {
        this.fragment = fragment;
        this.rules = rules;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobark_item_outofline, parent, false);
        }
        RuleInfo rule = (RuleInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(rule.getRulename());
        ((TextView) convertView.findViewById(R.id.time)).setText(rule.getCreatetime());
        ((TextView) convertView.findViewById(R.id.detail)).setText(rule.getDescribe());
        return convertView;
    }
}
