/*
 * Shows entries in the same row layout the manager adapter uses, filling an icon, a username and a
 * role label chosen from getPos. The list starts empty, can be replaced through setList, and is
 * read by position on every bind. Each row tap goes to the BackCall set by setCall with the row
 * layout id, the position and the full list. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZBJJiangShiEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.view.CircleImageView;

public class ZhiBoJianJiangshiAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ZBJJiangShiEntity> list;
    private BackCall call;

    public ZhiBoJianJiangshiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Starting with an empty list lets getCount return 0, so the list can be drawn before any
        // data arrives.
        list = new ArrayList<ZBJJiangShiEntity>();
    }

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<ZBJJiangShiEntity> getList() {
        return list;
    }

    public void setList(List<ZBJJiangShiEntity> list) {
        // Keeps the caller's reference; setList(null) still gives an empty list, because getCount
        // then returns 0.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? 0 : (Serializable) list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Same row layout and view ids as ZhiBoJianGuanLiYuanAdapter, so ViewHolder looks up
            // the same four views.
            convertView = mInflater.inflate(R.layout.zbj_guanliyuan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // pos 1 labels the row "讲师", pos 2 labels it "主持人", and any other value, such as 0 or 3,
        // gives an empty label; icon and name are filled the same way in all three branches.
        if (list.get(position).getPos()==1){
            xImage.setImageIcon(holder.mZbjGuanliyuanItemIcon, list.get(position).getPic());
            holder.mZbjGuanliyuanItemName.setText(list.get(position).getUsername());
            holder.mZbjGuanliyuanItemZhiwei.setText("讲师");
        }else if (list.get(position).getPos()==2){
            xImage.setImageIcon(holder.mZbjGuanliyuanItemIcon, list.get(position).getPic());
            holder.mZbjGuanliyuanItemName.setText(list.get(position).getUsername());
            holder.mZbjGuanliyuanItemZhiwei.setText("主持人");
        }
        else{
            xImage.setImageIcon(holder.mZbjGuanliyuanItemIcon, list.get(position).getPic());
            holder.mZbjGuanliyuanItemName.setText(list.get(position).getUsername());
            // Setting the empty text clears a role left by the row's previous position when the
            // view is recycled.
            holder.mZbjGuanliyuanItemZhiwei.setText("");
        }
        // A new listener on each bind keeps the reported position in step with the recycled row.
        holder.mZbjGuanliyuanItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets the full list and indexes it with position directly, with no
                // offset, unlike the manager adapter.
                call.deal(R.id.zbj_guanliyuan_item_layout, position, list);
            }
        });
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
