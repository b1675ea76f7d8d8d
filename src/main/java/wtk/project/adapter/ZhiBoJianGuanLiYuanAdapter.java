/*
 * Fills a staff list from two sources: one creator bean set by setCreator and a manager list set
 * by setList. Both are read live on each bind. getCount adds one row for the creator, and getItem
 * and getView map positions after 0 onto the manager list. Only manager rows forward taps to
 * BackCall.deal. Rows are recycled through a ViewHolder kept in the view tag.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZBJGuanLiYuanEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.view.CircleImageView;

/**
 * The first row always shows the creator. The managers follow, shifted down by
 * one position.
 */
public class ZhiBoJianGuanLiYuanAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Manager entries; may be null, in which case only the creator row is listed.
     */
    private List<ZBJGuanLiYuanEntity.ManagerListBean> list;
    private ZBJGuanLiYuanEntity.CreateUserBean creator;
    private BackCall call;

    public ZhiBoJianGuanLiYuanAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Starts with an empty creator bean so row 0 can be drawn before setCreator is called.
        creator = new ZBJGuanLiYuanEntity.CreateUserBean();
    }

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public ZBJGuanLiYuanEntity.CreateUserBean getCreator() {
        return creator;
    }

    public void setCreator(ZBJGuanLiYuanEntity.CreateUserBean creator) {
        // setCreator must not receive null, because getView reads the creator's fields for row 0
        // without a check.
        this.creator = creator;
    }

    public List<ZBJGuanLiYuanEntity.ManagerListBean> getList() {
        return list;
    }

    public void setList(List<ZBJGuanLiYuanEntity.ManagerListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The creator row is counted even with no managers: a null list gives 1 row and 2 managers
        // give 3.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns the creator, and any later position i returns list.get(i - 1), so
        // position 1 is manager index 0; with a null list only position 0 is counted.
        return i == 0 ? creator : list.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so id 0 always belongs to the creator row.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // ZhiBoJianJiangshiAdapter inflates this same row layout, and both read the same four
            // view ids.
            convertView = mInflater.inflate(R.layout.zbj_guanliyuan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 reads from creator. Every other row reads list.get(position - 1), so position 3
        // shows the manager at index 2.
        if (position == 0) {
            xImage.setImageIcon(holder.mZbjGuanliyuanItemIcon, creator.getAvatar());
            holder.mZbjGuanliyuanItemName.setText(creator.getNickname());
            // Creator rows take the shezhi9 label and manager rows take shezhi10, set on every
            // bind so a recycled row never keeps the other label.
            holder.mZbjGuanliyuanItemZhiwei.setText(R.string.zhibojian_shezhi9);
        } else {
            // Manager rows read the picture from getHeadimage, while the creator row reads it from
            // getAvatar.
            xImage.setImageIcon(holder.mZbjGuanliyuanItemIcon, list.get(position - 1).getHeadimage());
            holder.mZbjGuanliyuanItemName.setText(list.get(position - 1).getNickname());
            holder.mZbjGuanliyuanItemZhiwei.setText(R.string.zhibojian_shezhi10);
        }
        // Only manager rows get a click listener; a recycled row drawn as the creator loses its
        // old one. The callback receives the adapter position, so the receiver must subtract 1
        // to index list.
        if (position==0){
            holder.mZbjGuanliyuanItemLayout.setOnClickListener(null);
        } else {
            holder.mZbjGuanliyuanItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final, so the listener keeps the position of this bind.
                    call.deal(R.id.zbj_guanliyuan_item_layout, position, list);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout mZbjGuanliyuanItemLayout;
        private CircleImageView mZbjGuanliyuanItemIcon;
        private TextView mZbjGuanliyuanItemName;
        private TextView mZbjGuanliyuanItemZhiwei;

        private ViewHolder(View view) {
            mZbjGuanliyuanItemLayout = (LinearLayout) view.findViewById(R.id.zbj_guanliyuan_item_layout);
            mZbjGuanliyuanItemIcon = (CircleImageView) view.findViewById(R.id.zbj_guanliyuan_item_icon);
            mZbjGuanliyuanItemName = (TextView) view.findViewById(R.id.zbj_guanliyuan_item_name);
            mZbjGuanliyuanItemZhiwei = (TextView) view.findViewById(R.id.zbj_guanliyuan_item_zhiwei);
        }
    }
}
