/*
 * Feeds a ListView with ResultBean items in the same qiehuan_zbj_item card layout used by
 * QieHuanZhiBoJianAdapter. Each card shows a background image, a round icon from pic, the title
 * and the fans count. Row taps go to the BackCall handler set with setCall, and the data comes
 * from setList. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZBJGuanZhuEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.view.CircleImageView;

/**
 * 直播间  --- ZhuYe 关注Adapter
 */

public class ZBJGuanZhuAdapter extends BaseAdapter{
    private List<ZBJGuanZhuEntity.ResultBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<ZBJGuanZhuEntity.ResultBean> getList() {
        return list;
    }

    public void setList(List<ZBJGuanZhuEntity.ResultBean> list) {
        this.list = list;
    }

    public ZBJGuanZhuAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before data arrives.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiehuan_zbj_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background loads through xImage.setImage and the icon through xImage.setImageIcon,
        // unlike the setImageBg and setImage pair in QieHuanZhiBoJianAdapter.
        xImage.setImage(holder.mQiehuanZbjItemBgImage,list.get(position).getBackground());
        xImage.setImageIcon(holder.mQiehuanZbjItemIcon,list.get(position).getPic());
        holder.mQiehuanZbjItemName.setText(list.get(position).getTitle());
        // The concatenation hands setText a String, so the CharSequence overload runs; an int
        // passed alone would be read as a string resource id.
        holder.mQiehuanZbjItemRenshu.setText(list.get(position).getFans_count() + "");

        // A new listener per bind keeps the position current for recycled rows. A tap passes the
        // layout id, the position and the list, and call must be set before the first tap.
        holder.mQiehuanZbjItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.deal(R.id.qiehuan_zbj_item_layout,position,list);
            }
        });
        return convertView;
    }

    /**
     * Caches the card's five child views, found once per inflated row.
     */
    private class ViewHolder {
        private LinearLayout mQiehuanZbjItemLayout;
        private ImageView mQiehuanZbjItemBgImage;
        private CircleImageView mQiehuanZbjItemIcon;
        private TextView mQiehuanZbjItemRenshu;
        private TextView mQiehuanZbjItemName;

        private ViewHolder(View v) {
            mQiehuanZbjItemLayout = (LinearLayout) v.findViewById(R.id.qiehuan_zbj_item_layout);
            mQiehuanZbjItemBgImage = (ImageView) v.findViewById(R.id.qiehuan_zbj_item_bg_image);
            mQiehuanZbjItemIcon = (CircleImageView)v.findViewById(R.id.qiehuan_zbj_item_icon);
            mQiehuanZbjItemRenshu = (TextView) v.findViewById(R.id.qiehuan_zbj_item_renshu);
            mQiehuanZbjItemName = (TextView)v.findViewById(R.id.qiehuan_zbj_item_name);
        }
    }
}
