/*
 * Lets the user edit up to six reward amounts in six fixed fields, starting from the comma-joined
 * "jine" extra or from a six-value default when that extra is empty. The string is split, padded
 * to six entries and copied into the fields. On submit, the trimmed non-blank fields are collected
 * in field order and returned as a serializable list.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wtk.project.R;

/**
 * Editor for up to six reward amounts. Submit returns the non-blank entries as "list1" with result
 * code TAG.RESULT_CODE_2, which is the code the caller checks.
 */
public class ZanShangJinESheZhiActivity extends BaseActivity {
    /**
     * Used only when the caller passes exactly the empty string. These are the same amounts the
     * caller shows when the server has none.
     */
    private String defaultAmounts = "5,10,20,50,100,200";
    private EditText mZanshangjinEEd1;
    private EditText mZanshangjinEEd2;
    private EditText mZanshangjinEEd3;
    private EditText mZanshangjinEEd4;
    private EditText mZanshangjinEEd5;
    private EditText mZanshangjinEEd6;
    private Button mZanshangjinETijiao;
    private List<String> list;
    private String data;
    private String[] amounts;
    private List<String> list1;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zanshangjin_e_activity);
        getContentView_V().setVisibility(View.VISIBLE);
        setTitle_V(R.string.zanshangshezhi);

        // Comma-joined amounts from the caller, for example "5,10,20".
        data = getIntent().getExtras().getString("jine");

        if (TextUtils.equals(data, "")){
            data = defaultAmounts;
        }
        // The split does no trimming. assignViews reads indexes 0 to 5, so fewer than six saved
        // entries are padded with blank fields; the default has exactly six.
        amounts = data.split(",");
        // "5,10" becomes ["5","10","","","",""], which fills the first two fields and leaves four
        // blank.
        list = new ArrayList<String>(Arrays.asList(amounts));
        while (list.size() < 6) {
            list.add("");
        }

        assignViews();
    }

    private void assignViews() {
        mZanshangjinEEd1 = (EditText) findViewById(R.id.zanshangjin_e_ed1);
        mZanshangjinEEd2 = (EditText) findViewById(R.id.zanshangjin_e_ed2);
        mZanshangjinEEd3 = (EditText) findViewById(R.id.zanshangjin_e_ed3);
        mZanshangjinEEd4 = (EditText) findViewById(R.id.zanshangjin_e_ed4);
        mZanshangjinEEd5 = (EditText) findViewById(R.id.zanshangjin_e_ed5);
        mZanshangjinEEd6 = (EditText) findViewById(R.id.zanshangjin_e_ed6);
        mZanshangjinETijiao = (Button) findViewById(R.id.zanshangjin_e_tijiao);

        mZanshangjinEEd1.setText(list.get(0));
        mZanshangjinEEd2.setText(list.get(1));
        mZanshangjinEEd3.setText(list.get(2));
        mZanshangjinEEd4.setText(list.get(3));
        mZanshangjinEEd5.setText(list.get(4));
        mZanshangjinEEd6.setText(list.get(5));

        mZanshangjinETijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap from trimmed field text, skipping blank fields
                // and keeping field order. For fields "5", "", "20" and three blanks it holds
                // ["5","20"], and if every field is blank it is empty.
                list1 = new ArrayList<String>();
                String a = mZanshangjinEEd1.getText().toString().trim();
                String b = mZanshangjinEEd2.getText().toString().trim();
                String c = mZanshangjinEEd3.getText().toString().trim();
                String d = mZanshangjinEEd4.getText().toString().trim();
                String e = mZanshangjinEEd5.getText().toString().trim();
                String f = mZanshangjinEEd6.getText().toString().trim();
                if (!TextUtils.equals(a, "")) {
                    list1.add(a);
                }
                if (!TextUtils.equals(b, "")) {
                    list1.add(b);
                }
                if (!TextUtils.equals(c, "")) {
                    list1.add(c);
                }
                if (!TextUtils.equals(d, "")) {
                    list1.add(d);
                }
                if (!TextUtils.equals(e, "")) {
                    list1.add(e);
                }
                if (!TextUtils.equals(f, "")) {
                    list1.add(f);
                }
                Intent intent = new Intent();
                // ArrayList is Serializable, which lets the caller read the list back with
                // getSerializableExtra("list1").
                intent.putExtra("list1", (Serializable) list1);
                setResult(TAG.RESULT_CODE_2, intent);
                ZanShangJinESheZhiActivity.this.finish();
            }
        });

    }

}
