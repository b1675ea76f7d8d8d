/*
 * Supplies the rows of a bottom popup menu's ListView, one text row per string in the list given
 * through setList. getCount treats a null list as empty. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag, so each row's views are looked up once.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;

/**
 * 底部弹出菜单Adapter: one String per row. Taps are handled by the ListView's item listener.
 */
public class PopupAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public PopupAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no rows, so the ListView can be bound before setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the item layout's root layout params are
            // not applied.
            convertView = mInflater.inflate(R.layout.popup_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as the tag, so no lookup repeats.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPopupItemText.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView mPopupItemText;

        private ViewHolder(View v) {
            mPopupItemText = (TextView) v.findViewById(R.id.popup_item_text);
        }
    }
}
