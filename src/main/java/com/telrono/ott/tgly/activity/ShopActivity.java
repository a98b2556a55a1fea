/*
 * Shows a shop screen with the user's avatar, name and score taken from Config, above a two-page
 * pager that holds an exchange-gifts fragment and an exchange-history fragment. When focus lands
 * on the first or third tab text view, selectorFrag is called. It highlights that tab and jumps
 * the pager to the matching page. The launching intent's "type" extra picks the starting tab.
 * Fragments can reach the activity's public text views and fragment fields, and getFragment
 * returns a page by index.
 */
package com.telrono.ott.tgly.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.fragment.ShopExchangeGiftsFrag;
import com.telrono.ott.tgly.fragment.ShopExchangeHistoryFrag;
import com.telrono.ott.tgly.utils.SingleRes;
import com.telrono.ott.tgly.view.NoSlideViewpager;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends FragmentActivity implements View.OnFocusChangeListener{

    private ImageView shop_head;
    public TextView shop_name,shop_point;
    private Button shop_button;
    public TextView shop_button1;
    public TextView shop_button2;
    public TextView shop_button3;
    private NoSlideViewpager shop_vp;
    /**
     * Copied from the "type" extra: 1 opens the gifts page and 3 opens the history page. Any other
     * value, including the default -1, leaves only the focus request on the first tab made in
     * init.
     */
    private int type;
    /**
     * These are page indices into fragList, not view ids: BUTTON1 is the gifts page (0) and
     * BUTTON3 is the history page (1).
     */
    private final int BUTTON1=0;
    private final int BUTTON3=1;
    private ArrayList<Fragment> fragList;
    public ShopExchangeGiftsFrag ShopExchangeGiftsFrag;
    public ShopExchangeHistoryFrag ShopExchangeHistoryFrag;
    private Dialog myDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        context=this;
        type=getIntent().getIntExtra("type",-1);
        init();
        switch (type){
            case 1:
                shop_button1.requestFocus();
                selectorFrag(BUTTON1);
                break;
            case 3:
                shop_button3.requestFocus();
                selectorFrag(BUTTON3);
                break;
        }
    }

    /**
     * shop_vp is looked up before the focus listeners are attached and before focus is requested,
     * because a focus change calls selectorFrag, which uses shop_vp.
     */
    private void init() {
        shop_head= (ImageView) findViewById(R.id.shop_head);
        shop_button= (Button) findViewById(R.id.shop_button);
        shop_name= (TextView) findViewById(R.id.shop_name);
        shop_button1= (TextView) findViewById(R.id.shop_button1);
        shop_button2= (TextView) findViewById(R.id.shop_button2);
        shop_button3= (TextView) findViewById(R.id.shop_button3);
        shop_point= (TextView) findViewById(R.id.shop_point);
        // Appending an empty string turns the number into text; an int passed straight to setText
        // would be read as a string resource id.
        shop_point.setText(Config.SCORE+"");
        // Compares against a fixed string to choose between two avatar drawables; any other value
        // gets the second one.
        if(Config.SEX.equals("男")) {
            shop_head.setBackgroundResource(R.drawable.childs_boy_ioc);
        }else{
            shop_head.setBackgroundResource(R.drawable.childs_gril_ico);
        }
        shop_name.setText(Config.NAME);
        // Each call asks SingleRes for the same asset font path, so the name, score and all tab
        // views share one typeface.
        shop_name.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_button1.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_button2.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_button3.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_point.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_button.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));
        shop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click builds a new Dialog whose only content is an image, and myDialog is
                // overwritten with it.
                ImageView img=new ImageView(ShopActivity.this);
                img.setImageResource(R.drawable.getpoint_im);
                myDialog=new Dialog(ShopActivity.this,R.style.myDialogTheme);
                myDialog.setContentView(img);
                myDialog.show();
            }
        });
        shop_vp= (NoSlideViewpager) findViewById(R.id.shop_vp);
        shop_button1.setOnFocusChangeListener(this);
        shop_button2.setOnFocusChangeListener(this);
        shop_button3.setOnFocusChangeListener(this);
        shop_button1.requestFocus();
        // The order of fragList fixes the page indices: gifts at 0 and history at 1, matching
        // BUTTON1 and BUTTON3.
        ShopExchangeGiftsFrag=new ShopExchangeGiftsFrag();
        ShopExchangeHistoryFrag=new ShopExchangeHistoryFrag();
        fragList=new ArrayList<>();
        fragList.add(ShopExchangeGiftsFrag);
        fragList.add(ShopExchangeHistoryFrag);
        MyFragmentAdapter adapter=new MyFragmentAdapter(getSupportFragmentManager(),fragList);
        shop_vp.setAdapter(adapter);
    }

    /**
     * For BUTTON1 or BUTTON3, gives only the chosen tab the selected shape and the other two the
     * unselected one. For any other index the backgrounds stay as they are, but the pager is still
     * told to move to that index.
     */
    public void selectorFrag(int selectorFrag) {
        switch (selectorFrag){
            case BUTTON1:
                shop_button1.setBackgroundResource(R.drawable.shop_shape_yes);
                shop_button2.setBackgroundResource(R.drawable.shop_shape_no);
                shop_button3.setBackgroundResource(R.drawable.shop_shape_no);
                break;
            case BUTTON3:
                shop_button1.setBackgroundResource(R.drawable.shop_shape_no);
                shop_button2.setBackgroundResource(R.drawable.shop_shape_no);
                shop_button3.setBackgroundResource(R.drawable.shop_shape_yes);
                break;
        }
        // Passing false switches pages at once, with no smooth scroll.
        shop_vp.setCurrentItem(selectorFrag, false);
    }
    /**
     * Index 0 gives the gifts fragment and 1 gives the history fragment; any other index makes the
     * list throw IndexOutOfBoundsException.
     */
    public Fragment getFragment(int index){
        return fragList.get(index);
    }

    @Override
    protected void onDestroy() {
        // Drops OkHttpUtils requests tagged with this activity before it goes away.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus switches pages; losing focus does nothing. shop_button2 shares this
        // listener but has no case, so focusing it changes neither the page nor the tab
        // backgrounds.
        if(hasFocus){
            switch (v.getId()){
                case R.id.shop_button1:
                    selectorFrag(BUTTON1);
                    break;
                case R.id.shop_button3:
                    selectorFrag(BUTTON3);
                    break;
            }
        }
    }


    /**
     * Serves pages straight from the list passed in, so the page count equals the list size, two
     * here.
     */
    public class MyFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        public MyFragmentAdapter(FragmentManager fm,List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList=fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
