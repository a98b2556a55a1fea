/*
 * Feeds a list of SweetStoreBean records to an AdapterView, one row per record, showing the
 * record's num and up to five icon-and-count slots. getView inflates or recycles a row and keeps
 * the row's child views in an ItemViewtwo holder stored as the row's tag. It then collects the
 * record's positive counters into the keys and hashMap fields in a fixed order. The record's type
 * decides how many slots are shown, and setData fills that many slots from those fields, using
 * getSweetId for each icon. Because item, keys and hashMap are shared fields, setData reads
 * whatever the latest getView call left there, so it must only run right after getView has set
 * them.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.SweetStoreBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the caller's list by reference rather than copying it, so getCount and getView see the
 * list as it is when the view asks.
 */
public class ChildHistoryAdapter extends BaseAdapter {

    /**
     * Holder of the row currently being bound; getView overwrites it on every call and setData
     * writes into its views, so it only means something between the two.
     */
    private ItemViewtwo item = null;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<SweetStoreBean> data;
    /**
     * Counter value per key for the row being bound, rebuilt in each getView call; every key added
     * to keys is also put here, so setData's lookups find a value to unbox.
     */
    private HashMap<String, Integer> hashMap;
    /**
     * Keys of the row's positive counters in the fixed order wx, sl, kj, yy, mx, bk, yd, sh; entry
     * i of this list fills slot i+1.
     */
    private ArrayList<String> keys;
    private Button store_change_bt;

    /**
     * Builds the inflater once from the context, so getView does not have to create one for each
     * row.
     */
    public ChildHistoryAdapter(Context context, ArrayList<SweetStoreBean> data) {
        super();
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the record if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取item
        if (convertView == null) {
            // New row: inflate it and look up each child view once, storing them in the holder so
            // that recycled rows can skip findViewById.
            item = new ItemViewtwo();
            convertView = layoutInflater.inflate(R.layout.frg_childhistory_item, null);
            item.History_sweet = (TextView) convertView.findViewById(R.id.history_sweet);
            item.linout01 = (LinearLayout) convertView.findViewById(R.id.linout01);
            item.linout02 = (LinearLayout) convertView.findViewById(R.id.linout02);
            item.linout03 = (LinearLayout) convertView.findViewById(R.id.linout03);
            item.linout04 = (LinearLayout) convertView.findViewById(R.id.linout04);
            item.linout05 = (LinearLayout) convertView.findViewById(R.id.linout05);
            item.Img_history_type01 = (ImageView) convertView.findViewById(R.id.img_history_type01);
            item.Img_history_type02 = (ImageView) convertView.findViewById(R.id.img_history_type02);
            item.Img_history_type03 = (ImageView) convertView.findViewById(R.id.img_history_type03);
            item.Img_history_type04 = (ImageView) convertView.findViewById(R.id.img_history_type04);
            item.Img_history_type05 = (ImageView) convertView.findViewById(R.id.img_history_type05);
            item.Text_history_type01 = (TextView) convertView.findViewById(R.id.text_history_type01);
            item.Text_history_type02 = (TextView) convertView.findViewById(R.id.text_history_type02);
            item.Text_history_type03 = (TextView) convertView.findViewById(R.id.text_history_type03);
            item.Text_history_type04 = (TextView) convertView.findViewById(R.id.text_history_type04);
            item.Text_history_type05 = (TextView) convertView.findViewById(R.id.text_history_type05);
            convertView.setTag(item);
        } else {
            // Recycled row: reuse the holder stored as its tag; its slots still show the previous
            // record's icons and counts until they are overwritten below.
            item = (ItemViewtwo) convertView.getTag();
        }
        // New collections for every row, so counters from the previously bound row never carry
        // over into this one.
        keys = new ArrayList<String>();
        hashMap = new HashMap<String, Integer>();
        SweetStoreBean sweetStoreBean = data.get(position);
        int num = sweetStoreBean.getNum();
        // Appending "" turns the int into text; passing the bare int to setText would make it be
        // read as a string resource id.
        item.History_sweet.setText(num + "");

        // Each counter is kept only when it is positive; zero or negative counters get no slot.
        // Example: wx=3, sl=0, yy=2 and the rest 0 give keys [wx, yy] and hashMap {wx=3, yy=2}.
        int wx = sweetStoreBean.getWx();
        if (wx > 0) {
            keys.add("wx");
            hashMap.put("wx", wx);
        }
        int sl = sweetStoreBean.getSl();
        if (sl > 0) {
            keys.add("sl");
            hashMap.put("sl", sl);

        }
        int kj = sweetStoreBean.getKj();
        if (kj > 0) {
            keys.add("kj");
            hashMap.put("kj", kj);

        }
        int yy = sweetStoreBean.getYy();
        if (yy > 0) {
            keys.add("yy");
            hashMap.put("yy", yy);

        }
        int mx = sweetStoreBean.getMx();
        if (mx > 0) {
            keys.add("mx");
            hashMap.put("mx", mx);

        }
        int bk = sweetStoreBean.getBk();
        if (bk > 0) {
            keys.add("bk");
            hashMap.put("bk", bk);

        }
        int yd = sweetStoreBean.getYd();
        if (yd > 0) {
            keys.add("yd");
            hashMap.put("yd", yd);

        }
        int sh = sweetStoreBean.getSh();
        if (sh > 0) {
            keys.add("sh");
            hashMap.put("sh", sh);
        }
        // Type 1 to 5 shows that many leading slots and hides the rest before filling them. It
        // must not exceed keys.size(), or keys.get in setData throws IndexOutOfBoundsException.
        // Any other type changes neither visibility nor content, so a recycled row keeps what it
        // showed before. With the example above, type 2 shows wx in slot 1 and yy in slot 2.
        switch (sweetStoreBean.getType()) {
            case 1:
                item.linout01.setVisibility(View.VISIBLE);
                item.linout02.setVisibility(View.GONE);
                item.linout03.setVisibility(View.GONE);
                item.linout04.setVisibility(View.GONE);
                item.linout05.setVisibility(View.GONE);
                setData(1);
                break;
            case 2:
                item.linout01.setVisibility(View.VISIBLE);
                item.linout02.setVisibility(View.VISIBLE);
                item.linout03.setVisibility(View.GONE);
                item.linout04.setVisibility(View.GONE);
                item.linout05.setVisibility(View.GONE);
                setData(2);
                break;
            case 3:
                item.linout01.setVisibility(View.VISIBLE);
                item.linout02.setVisibility(View.VISIBLE);
                item.linout03.setVisibility(View.VISIBLE);
                item.linout04.setVisibility(View.GONE);
                item.linout05.setVisibility(View.GONE);
                setData(3);
                break;
            case 4:
                item.linout01.setVisibility(View.VISIBLE);
                item.linout02.setVisibility(View.VISIBLE);
                item.linout03.setVisibility(View.VISIBLE);
                item.linout04.setVisibility(View.VISIBLE);
                item.linout05.setVisibility(View.GONE);
                setData(4);
                break;
            case 5:
                item.linout01.setVisibility(View.VISIBLE);
                item.linout02.setVisibility(View.VISIBLE);
                item.linout03.setVisibility(View.VISIBLE);
                item.linout04.setVisibility(View.VISIBLE);
                item.linout05.setVisibility(View.VISIBLE);
                setData(5);
                break;
        }
        return convertView;
    }
    /**
     * Maps a counter key to its drawable resource. Any key not listed falls back to the same
     * drawable as wx, so a valid id is returned for every input, null included.
     */
    private int getSweetId(String s){
        int id = R.drawable.qkl;
        if ("wx".equals(s)) {
            id = R.drawable.qkl;
        } else if ("yy".equals(s)) {
            id = R.drawable.cmdg;
        } else if ("mx".equals(s)) {
            id = R.drawable.cht;
        } else if ("kj".equals(s)) {
            id = R.drawable.bql;
        } else if ("sl".equals(s)) {
            id = R.drawable.qq;
        } else if ("yd".equals(s)) {
            id = R.drawable.ddj;
        } else if ("sh".equals(s)) {
            id = R.drawable.bd;
        } else if ("bk".equals(s)) {
            id = R.drawable.mcnx;
        }
        return id;
    }
    /**
     * Fills slots 1 through type, in order: slot i gets the drawable of keys[i-1] as its
     * background and that key's counter as "   X" followed by the number. For example, yy with 2
     * gives the cmdg drawable and "   X2". The variables named price hold these counters. Slots
     * after type are left as they are, since getView has already hidden them.
     */
    private void setData(int type) {
        switch (type) {
            case 1:
                String values01 = keys.get(0);
                int id01 =getSweetId(values01);
                item.Img_history_type01.setBackgroundResource(id01);
                // hashMap.get returns an Integer that is unboxed here; the key is present because
                // getView put every key it added to keys.
                int price01 = hashMap.get(values01);
                item.Text_history_type01.setText("   X" + price01);
                break;
            case 2:
                String values1 = keys.get(0);
                int id1 = getSweetId(values1);
                item.Img_history_type01.setBackgroundResource(id1);
                int price1 = hashMap.get(values1);
                item.Text_history_type01.setText("   X" + price1);

                String values2 = keys.get(1);
                int id2 = getSweetId(values2);
                item.Img_history_type02.setBackgroundResource(id2);
                int price2 = hashMap.get(values2);
                item.Text_history_type02.setText("   X" + price2);
                break;
            case 3:
                String values31 = keys.get(0);
                int id31 = getSweetId(values31);
                item.Img_history_type01.setBackgroundResource(id31);
                int price31 = hashMap.get(values31);
                item.Text_history_type01.setText("   X" + price31);

                String values32 = keys.get(1);
                int id32 = getSweetId(values32);
                item.Img_history_type02.setBackgroundResource(id32);
                int price32 = hashMap.get(values32);
                item.Text_history_type02.setText("   X" + price32);

                String values33 = keys.get(2);
                int id33 = getSweetId(values33);
                item.Img_history_type03.setBackgroundResource(id33);
                int price33 = hashMap.get(values33);
                item.Text_history_type03.setText("   X" + price33);
                break;
            case 4:
                // Four slots require at least four positive counters in the record.
                String values41 = keys.get(0);
                int id41 = getSweetId(values41);
                item.Img_history_type01.setBackgroundResource(id41);
                int price41 = hashMap.get(values41);
                item.Text_history_type01.setText("   X" + price41);

                String values42 = keys.get(1);
                int id42 = getSweetId(values42);
                item.Img_history_type02.setBackgroundResource(id42);
                int price42 = hashMap.get(values42);
                item.Text_history_type02.setText("   X" + price42);

                String values43 = keys.get(2);
                int id43 = getSweetId(values43);
                item.Img_history_type03.setBackgroundResource(id43);
                int price43 = hashMap.get(values43);
                item.Text_history_type03.setText("   X" + price43);

                String values44 = keys.get(3);
                int id44 = getSweetId(values44);
                item.Img_history_type04.setBackgroundResource(id44);
                int price44 = hashMap.get(values44);
                item.Text_history_type04.setText("   X" + price44);
                break;
            case 5:
                // Five slots require at least five of the eight counters to be positive.
                String values51 = keys.get(0);
                int id51 = getSweetId(values51);
                item.Img_history_type01.setBackgroundResource(id51);
                int price51 = hashMap.get(values51);
                item.Text_history_type01.setText("   X" + price51);

                String values52 = keys.get(1);
                int id52 = getSweetId(values52);
                item.Img_history_type02.setBackgroundResource(id52);
                int price52 = hashMap.get(values52);
                item.Text_history_type02.setText("   X" + price52);

                String values53 = keys.get(2);
                int id53 = getSweetId(values53);
                item.Img_history_type03.setBackgroundResource(id53);
                int price53 = hashMap.get(values53);
                item.Text_history_type03.setText("   X" + price53);

                String values54 = keys.get(3);
                int id54 = getSweetId(values54);
                item.Img_history_type04.setBackgroundResource(id54);
                int price54 = hashMap.get(values54);
                item.Text_history_type04.setText("   X" + price54);

                String values55 = keys.get(4);
                int id55 = getSweetId(values55);
                item.Img_history_type05.setBackgroundResource(id55);
                int price55 = hashMap.get(values55);
                item.Text_history_type05.setText("   X" + price55);
                break;
        }
    }


}
