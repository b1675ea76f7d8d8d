/*
 * Feeds a ListView with one card per MyListBean, showing a background picture, a round head image,
 * a nickname and the fans_count value, and reports taps to a BackCall handler. The owner sets the
 * data with setList and the handler with setCall before the list is shown. Images are loaded
 * through xImage, with setImageBg for the background and setImage for the head image. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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
import wtk.project.entity.QieHuanZhiBoJianEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.view.CircleImageView;

/**
 * 切换直播间Adapter
 */

public class QieHuanZhiBoJianAdapter extends BaseAdapter {

    private List<QieHuanZhiBoJianEntity.MyListBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<QieHuanZhiBoJianEntity.MyListBean> getList() {
        return list;
    }

    public void setList(List<QieHuanZhiBoJianEntity.MyListBean> list) {
        this.list = list;
    }

    public QieHuanZhiBoJianAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is bound until setList has been called.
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
        // A fresh view gets a new ViewHolder stored as its tag; a recycled view reuses the holder
        // it already carries.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiehuan_zbj_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        xImage.setImageBg(holder.mQiehuanZbjItemBgImage, list.get(position).getBackground());
        xImage.setImage(holder.mQiehuanZbjItemIcon, list.get(position).getHeadimage());
        holder.mQiehuanZbjItemName.setText(list.get(position).getNickname());
        holder.mQiehuanZbjItemRenshu.setText(list.get(position).getFans_count());
        // A new listener is set on every bind so that a recycled row reports its current position,
        // not the one it was first built for.
        holder.mQiehuanZbjItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item layout id, then the position, then the list; call must be set
                // before the first tap.
                call.deal(R.id.qiehuan_zbj_item_layout, position, list);
            }
        });
        return convertView;
    }

    /**
     * Caches the five child views of the card, found once per inflated row.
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
