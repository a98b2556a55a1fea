/*
 * Drives a three-part birth date picker: three ListViews, each inside its own PopupWindow, offer
 * years, months and days, and three TextViews show the choices. The constructor stores the views
 * and builds everything at once, filling each label with its prompt. Picking a year or a month
 * stores it and calls Q, which rebuilds the day list to that month's length, leap years included.
 * Picking a month also clears any picked day. The choices are kept as text in the public fields
 * year1, month and day, each empty until picked.
 */
package com.telrono.ott.tgly.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBirthday {
   private  ListView list1,list2,list3;
    private Context context;

   private TextView tv1,tv2,tv3;
    /**
     * Backing lists for the year, day and month ListViews, in that order. list_tian is replaced by
     * Q whenever the year or the month changes.
     */
    private List<String> list_nian,list_tian,list_yue;
    private Myadapter myadapter1,myadapter2,myadapter3;
    /**
     * Chosen values as text. An empty string means nothing is picked yet, and day is emptied again
     * when the month changes.
     */
    public String year1 = "",month = "",day = "";
    private PopupWindow window1,window2,window3;
    private Calendar calendar;
    /**
     * year is only a counter while the year list is built. selectedYear and selectedMonth stay 0
     * until picked, and Q reads them as they are.
     */
    private int year,selectedYear,selectedMonth;
    public MyBirthday(Context context, ListView list1,
                       ListView list2, ListView list3,
                       TextView tv1, TextView tv2,
                       TextView tv3, PopupWindow window1,
                       PopupWindow window2, PopupWindow window3){

        this.context = context;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.window1 = window1;
        this.window2 = window2;
        this.window3 = window3;
        // Lists, adapters, click listeners and prompt labels are all set up here, so the object is
        // ready once constructed.
        intiview();

    }

    public void intiview(){
         list_nian = new ArrayList<>();
        list_tian = new ArrayList<>();
        list_yue = new ArrayList<>();
        calendar = Calendar.getInstance();
        // The year list runs from the current year down through the 14 years before it, giving 15
        // entries in descending order. If the current year is Y, the last entry is Y-14.
        year = calendar.get(Calendar.YEAR);
        list_nian.add(year+"");
        for (int i = 0;i<14;i++){
            year = year-1;
            list_nian.add(year+"");
        }
        for (int i = 1;i<=12;i++){
            list_yue.add(i+"");
        }
        for (int i = 1;i<=31;i++){
            list_tian.add(i+"");
        }
        // Each adapter holds the list object it is given. Q swaps in a new day adapter rather than
        // changing this one.
        myadapter1 = new Myadapter(list_nian);
        myadapter2 = new Myadapter(list_yue);
        myadapter3 = new Myadapter(list_tian);
        nianFen();
        list1.setAdapter(myadapter1);
        list2.setAdapter(myadapter2);
        list3.setAdapter(myadapter3);

        tv1.setText("请选择年份");
        tv2.setText("请选择月份");
        tv3.setText("请选择天数");

    }

    public void nianFen(){
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv1.setText(list_nian.get(i).toString());
                year1 = list_nian.get(i);
                // selectedYear is parsed from the entry text so that Q can run the leap-year test
                // on it.
                selectedYear = Integer.parseInt(list_nian.get(i));
                // The day list is rebuilt after each year pick, since February's length depends on
                // the year.
                Q();
                window1.dismiss();
            }
        });

        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv2.setText(list_yue.get(i).toString());
                month = list_yue.get(i);
                // The month list holds 1 to 12 in order, so position i is month i+1. Picking
                // position 1 gives 2, February.
                selectedMonth= i+1;

                Q();
                // A picked day may not exist in the new month (31 after picking April), so the day
                // label is reset and day cleared, to be picked again.
                if (!tv3.getText().equals("请选择天数")){
                    tv3.setText("请选择天数");
                    day="";
                }

                window2.dismiss();
            }
        });

        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv3.setText(list_tian.get(i).toString());
                // list_tian is read at click time, so after Q swaps in a shorter list the clicked
                // position still maps to the right day.
                day = list_tian.get(i);
                window3.dismiss();
            }
        });
    }
    /**
     * Rebuilds the day list from selectedMonth and selectedYear. February gets 29 days in a leap
     * year and 28 otherwise; April, June, September and November get 30. Any other value,
     * including 0 before a month is picked, gets 31. Each branch builds a fresh list and adapter
     * and sets it on list3.
     */
    public void Q() {
         // 正确的天数列表
        if (selectedMonth==2){
            // A year is leap when divisible by 4 but not by 100, or when divisible by 400, so a
            // year divisible by 100 but not by 400 gets 28 days. If February is picked before any
            // year, selectedYear is still 0, which passes the second test, so 29 days are shown.
            if (selectedYear%4==0&&selectedYear%100!=0||selectedYear%100==0&&selectedYear%400==0){
                System.out.println("...........................");
                list_tian = new ArrayList<>();
                for (int i = 1;i<=29;i++){
                    list_tian.add(i+"");
                }
                myadapter3 = new Myadapter(list_tian);
                list3.setAdapter(myadapter3);
                myadapter3.notifyDataSetChanged();

            }else {
                list_tian = new ArrayList<>();
                for (int i = 1;i<=28;i++){
                    list_tian.add(i+"");
                }
                myadapter3 = new Myadapter(list_tian);
                list3.setAdapter(myadapter3);
                myadapter3.notifyDataSetChanged();

            }

        }else if (selectedMonth==4||selectedMonth==6||selectedMonth==9||selectedMonth==11) {
            list_tian = new ArrayList<>();
            for (int i = 1;i<=30;i++){
                list_tian.add(i+"");
            }
            myadapter3 = new Myadapter(list_tian);
            list3.setAdapter(myadapter3);
            myadapter3.notifyDataSetChanged();
        }else {
            list_tian = new ArrayList<>();
            for (int i = 1;i<=31;i++){
                list_tian.add(i+"");
            }
            myadapter3 = new Myadapter(list_tian);
            list3.setAdapter(myadapter3);
            myadapter3.notifyDataSetChanged();
        }
    }


    /**
     * Adapter that shows each string of its list in one row inflated from the item layout. getView
     * reads rows straight from list, not through getItem.
     */
    public class Myadapter extends BaseAdapter {

        List<String> list;
        public Myadapter(List<String> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when the ListView hands back no recycled view. The holder
            // stored in the tag keeps the TextView lookup to once per row view.
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.activity_registered_birth_item,null);
                Hodler hodler = new Hodler();
                hodler.textView = (TextView) view.findViewById(R.id.registered_birth_item_tv);
                view.setTag(hodler);
            }
            Hodler hodler = (Hodler) view.getTag();
            hodler.textView.setText(list.get(i));


            return view;
        }
        /**
         * Holder kept in each row's tag so that recycled rows skip findViewById.
         */
        class Hodler {
            private TextView textView;
        }
    }



}
