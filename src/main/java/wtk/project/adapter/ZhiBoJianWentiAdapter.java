/*
 * Shows a question list in which each row gets a picture, a username, a time formatted by
 * Utils.getTime, and question text taken from a JSON string in the entry's content field. Data
 * comes in through setList only. Unlike the other adapters, this one has no BackCall, and its rows
 * set no click listeners. Rows are recycled through a ViewHolder kept in the view tag, and the
 * JSON is parsed again on every bind.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wtk.project.R;
import wtk.project.entity.ZBJWentiLiebiaoEntity;
import wtk.project.http.xImage;
import wtk.project.utils.Utils;
import wtk.project.view.CircleImageView;

public class ZhiBoJianWentiAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing data; it is null until setList, and getCount reports null as zero rows.
     */
    private List<ZBJWentiLiebiaoEntity.ResultBean> list;

    public ZhiBoJianWentiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<ZBJWentiLiebiaoEntity.ResultBean> getList() {
        return list;
    }

    public void setList(List<ZBJWentiLiebiaoEntity.ResultBean> list) {
        // Replaces the reference without notifying the list; the caller triggers the redraw.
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

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the list does not apply the row root's layout_
            // attributes.
            convertView = mInflater.inflate(R.layout.zbj_wentiliebiao_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture value is handed, together with the circular icon view, to xImage.setImage.
        xImage.setImage(holder.zbjWentilitbiaoItemIcon,list.get(position).getPic());
        holder.zbjWentilitbiaoItemName.setText(list.get(position).getUsername());
        // create_time is formatted by Utils.getTime before display.
        holder.zbjWentilitbiaoItemShijian.setText(Utils.getTime(list.get(position).getCreate_time()));

        // org.json getString throws JSONException when a key is missing, so both "content" and
        // "extra" must be present. If parsing fails, the exception is printed and the text is
        // cleared, so a recycled row does not keep another question's text.
        try {
            // The content string is parsed anew on each bind, including every time a scrolled row
            // is rebound; for example, {"content":"hi","extra":""} shows hi.
            JSONObject jsonObject = new JSONObject(list.get(position).getContent());
            String content=jsonObject.getString("content");
            // The returned value is dropped; the call only sends an entry without "extra" into the
            // catch.
            jsonObject.getString("extra");
            holder.zbjWentilitbiaoItemNeirong.setText(content);
        } catch (JSONException e) {
            e.printStackTrace();
            holder.zbjWentilitbiaoItemNeirong.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView zbjWentilitbiaoItemName;
        private TextView zbjWentilitbiaoItemShijian;
        private TextView zbjWentilitbiaoItemNeirong;
        private CircleImageView zbjWentilitbiaoItemIcon;


        /**
         * Finds the four child views once per inflated row.
         */
        private ViewHolder(View view) {
            zbjWentilitbiaoItemName = (TextView) view.findViewById(R.id.zbj_wentilitbiao_item_name);
            zbjWentilitbiaoItemShijian = (TextView) view.findViewById(R.id.zbj_wentilitbiao_item_shijian);
            zbjWentilitbiaoItemNeirong = (TextView) view.findViewById(R.id.zbj_wentilitbiao_item_neirong);
            zbjWentilitbiaoItemIcon = (CircleImageView) view.findViewById(R.id.zbj_wentilitbiao_item_icon);

        }
    }
}
