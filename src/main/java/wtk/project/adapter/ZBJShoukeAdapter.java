/*
 * Binds a list of course entries into list rows that show a name, begin time, thumbnail, a type
 * icon and a status badge. The owner hands data in through setList and a BackCall through setCall.
 * getView reads each entry by position. It picks the type icon from getType, and the badge text,
 * badge background and button text from getClassstatus. Row taps and button taps both go to
 * BackCall.deal with the clicked view id, the position and the full list. Rows are recycled
 * through a ViewHolder kept in the view tag, so each child view is found by id once per inflated
 * row.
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
import wtk.project.entity.ZBJShoukeEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;

public class ZBJShoukeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing data; it stays null until setList, and getCount treats null as an empty list.
     */
    private List<ZBJShoukeEntity.ResultBean.ListBean> list;
    /**
     * Receiver of row and button clicks; getView's listeners call it directly, so setCall must run
     * before a row can be tapped.
     */
    private BackCall call;

    public ZBJShoukeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<ZBJShoukeEntity.ResultBean.ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference and does not call notifyDataSetChanged, so the caller
     * must request the redraw after changing data.
     */
    public void setList(List<ZBJShoukeEntity.ResultBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? 0 : list.get(i);
    }

    /**
     * The id is the position, so ids shift when entries are inserted or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the list does not apply the layout_ attributes on
            // the row layout's root.
            convertView = mInflater.inflate(R.layout.zhibojian_zhuye_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder set in its tag, so no findViewById runs on
            // rebinding.
            holder = (ViewHolder) convertView.getTag();
        }
        // The button is hidden on each bind; the status cases below still set its text, which only
        // shows if something else makes the button visible.
        holder.mZhiboKechengButton.setVisibility(View.GONE);
        holder.mZhiboKechengName.setText(list.get(position).getName());
        holder.mZhiboKechengShijian.setText(list.get(position).getBegintime());
        //图片
        xImage.setImage(holder.mZhiboKechengImage,list.get(position).getThumb());
        //类型
        if (list.get(position).getType()==1){
            // Type 1 shows the yuyin icon and type 2 shows the shipin icon.
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_yuyin);
        }else if (list.get(position).getType()==2){
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_shipin);
        }
        // One status value sets three things together: classstatus 1 gives text item2, background
        // bg_no and button text item4, while 2 gives item5, bg_no1 and item3.
        switch (list.get(position).getClassstatus()){
            case 1:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item2);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no);
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item4);
                break;
            case 2:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item5);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no1);
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item3);
                break;
            case 3:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item1);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_yes);
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item3);
                break;
        }
        // A fresh listener on each bind replaces the one left from the row's previous position, so
        // a click reports the position now shown.
        holder.mZhiboKechengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the layout id lets the receiver tell a row tap from a button tap, since
                // both send the same position and list.
                call.deal(R.id.zhibo_kecheng_layout,position,list);
            }
        });
        holder.mZhiboKechengButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.deal(R.id.zhibo_kecheng_button,position,list);
            }
        });
        return convertView;
    }

    /**
     * Caches the seven child views of one row layout.
     */
    private class ViewHolder {
        private LinearLayout mZhiboKechengLayout;
        private ImageView mZhiboKechengImage;
        private ImageView mZhiboKechengType;
        private TextView mZhiboKechengZhuangtai;
        private TextView mZhiboKechengName;
        private TextView mZhiboKechengShijian;
        private TextView mZhiboKechengButton;

        private ViewHolder(View view) {
            mZhiboKechengLayout = (LinearLayout) view.findViewById(R.id.zhibo_kecheng_layout);
            mZhiboKechengImage = (ImageView) view.findViewById(R.id.zhibo_kecheng_image);
            mZhiboKechengType = (ImageView) view.findViewById(R.id.zhibo_kecheng_type);
            mZhiboKechengZhuangtai = (TextView) view.findViewById(R.id.zhibo_kecheng_zhuangtai);
            mZhiboKechengName = (TextView) view.findViewById(R.id.zhibo_kecheng_name);
            mZhiboKechengShijian = (TextView) view.findViewById(R.id.zhibo_kecheng_shijian);
            mZhiboKechengButton = (TextView) view.findViewById(R.id.zhibo_kecheng_button);
        }
    }
}
