/*
 * Supplies one text row per string in a caller-owned list, reusing row views through a holder
 * stored in the view tag.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private Context context;
    private List<String> sectionData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public SectionAdapter(Context _context, List<String> _sectionData) {
        context = _context;
        // The caller's list replaces the initial empty one and is read directly. It must not be
        // null, and changes made to it show once the adapter is notified.
        sectionData = _sectionData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sectionData.size();
    }

    @Override
    public String getItem(int position) {
        return sectionData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.section_list_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.section = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(holder);
        }

        // A recycled row already carries its holder, so only the text is reset for the new
        // position.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.section.setText(sectionData.get(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView section;
    }
}
