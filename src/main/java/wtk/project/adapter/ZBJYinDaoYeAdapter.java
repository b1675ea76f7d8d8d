/*
 * Feeds a horizontal strip of round avatars, one per recently joined user. Each image is loaded by
 * URL through xImage.setImageIcon into a CircleImageView. Items are recycled with a ViewHolder
 * kept as the tag, and a null list yields no items.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.http.xImage;
import wtk.project.view.CircleImageView;

/**
 * 引导页 --- avatars of the users who joined lately, in a HorizontalListView. No click callback.
 */
public class ZBJYinDaoYeAdapter extends BaseAdapter {

    private List<ZBJYinDaoYeEntity.NewjoinuserBean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<ZBJYinDaoYeEntity.NewjoinuserBean> list) {
        this.list = list;
    }

    public ZBJYinDaoYeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero items, so the strip can be bound before the data arrives.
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
            // Inflated only when there is no recycled view, and the holder is stored as the tag
            // for reuse.
            convertView = mInflater.inflate(R.layout.zbj_yindaoye_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is set on every bind, recycled views included, so each avatar matches the
        // item's position.
        xImage.setImageIcon(holder.mIcon, list.get(position).getAvatar());
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView mIcon;

        private ViewHolder(View v) {
            mIcon = (CircleImageView) v.findViewById(R.id.zbj_yindaoye_item_icon);
        }
    }
}
