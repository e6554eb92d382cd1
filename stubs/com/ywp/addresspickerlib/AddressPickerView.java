// Stand-in for the address picker library's view: a small replacement written from the app's callers.
// Province, city and district are picked in turn from a small built-in table of administrative division codes.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String province, String city, String district,
                         String provinceCode, String cityCode, String districtCode);
    }

    /** Six-digit code then name; a code ending in 0000 is a province, in 00 a city, otherwise a district. */
    private static final String[] REGIONS = ("110000北京市 110100北京市 110101东城区 110102西城区 110105朝阳区 110108海淀区"
            + " 310000上海市 310100上海市 310101黄浦区 310104徐汇区 310115浦东新区"
            + " 320000江苏省 320100南京市 320102玄武区 320104秦淮区 320106鼓楼区 320500苏州市 320505虎丘区 320506吴中区 320508姑苏区"
            + " 330000浙江省 330100杭州市 330102上城区 330106西湖区 330108滨江区 330200宁波市 330203海曙区 330212鄞州区"
            + " 330700金华市 330702婺城区 330782义乌市"
            + " 440000广东省 440100广州市 440103荔湾区 440104越秀区 440106天河区 440300深圳市 440303罗湖区 440304福田区 440305南山区")
            .split(" ");

    private final TextView[] tabs = new TextView[3];
    private final String[] picked = new String[3];
    private final List<String> shown = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int level;
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tab = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad, pad, pad);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tab);
                }
            });
            bar.addView(tabs[i]);
        }
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setPadding(pad, pad, pad, pad);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked[2] == null) {
                    Toast.makeText(getContext(), "请选择完整的地址", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.onSureClick(picked[0].substring(6), picked[1].substring(6), picked[2].substring(6),
                            picked[0].substring(0, 6), picked[1].substring(0, 6), picked[2].substring(0, 6));
                }
            }
        });
        bar.addView(new View(context), new LayoutParams(0, 1, 1));
        bar.addView(sure);
        addView(bar);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked[level] = shown.get(position);
                for (int i = level + 1; i < 3; i++) {
                    picked[i] = null;
                }
                showLevel(Math.min(level + 1, 2));
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 25));
        showLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void showLevel(int lv) {
        if (lv > 0 && picked[lv - 1] == null) {
            return;
        }
        level = lv;
        String prefix = lv == 0 ? "" : picked[lv - 1].substring(0, lv * 2);
        shown.clear();
        names.clear();
        for (String region : REGIONS) {
            int regionLevel = region.startsWith("0000", 2) ? 0 : region.startsWith("00", 4) ? 1 : 2;
            if (regionLevel == lv && region.startsWith(prefix)) {
                shown.add(region);
                names.add(region.substring(6));
            }
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(picked[i] != null ? picked[i].substring(6) : i == lv ? "请选择" : "");
            tabs[i].setTextColor(i == lv ? 0xffff4040 : 0xff333333);
        }
    }
}
