/*
 * Feeds a horizontal strip of the room's admin and managers. Each item shows the avatar loaded by
 * xImage.setImageIcon and the nickname. Items are recycled with a ViewHolder kept as the tag and
 * reset on every bind. A null list shows nothing.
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
import wtk.project.entity.ZBJShezhiEntity;
import wtk.project.http.xImage;
import wtk.project.view.CircleImageView;

/**
 * 直播间设置 --- the admin and managers strip (avatar and nickname) in a HorizontalListView. No
 * click callback.
 */
public class ZhiBoJianSheZhiAdapter extends BaseAdapter {

    private List<ZBJShezhiEntity.ManagerListBean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<ZBJShezhiEntity.ManagerListBean> list) {
        this.list = list;
    }

    public ZhiBoJianSheZhiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so the strip can be bound before the managers are loaded.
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
            // Inflated only when no recycled view is offered, and the holder goes into the tag for
            // reuse.
            convertView = mInflater.inflate(R.layout.zhibojian_shezhi_hlv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar and the name are both set on every bind, so a recycled item never shows the
        // previous manager.
        xImage.setImageIcon(holder.mIcon, list.get(position).getHeadimage());
        holder.mName.setText(list.get(position).getNickname());
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView mIcon;
        private TextView mName;

        private ViewHolder(View v) {
            mIcon = (CircleImageView) v.findViewById(R.id.zhibojian_shezhi_hlv_item_icon);
            mName = (TextView) v.findViewById(R.id.zhibojian_shezhi_hlv_item_name);
        }
    }
}
