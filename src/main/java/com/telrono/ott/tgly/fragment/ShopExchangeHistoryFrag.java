/*
 * Shows the user's gift exchange history in a focusable grid linked to the shop's third button.
 * onCreateView builds the view once, and init requests the history through ShopExchangeHttp,
 * passing this fragment; exchangeadapter receives a list of records and puts it in the grid.
 */
package com.telrono.ott.tgly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ShopActivity;
import com.telrono.ott.tgly.adapter.ShopHistoryAdapter;
import com.telrono.ott.tgly.bean.ExchangeHistoryBean;
import com.telrono.ott.tgly.utils.ShopExchangeHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

public class ShopExchangeHistoryFrag extends Fragment {
	private ShopActivity context;
	private View view;
	private TvGridView shop_exchangehistory_gv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.shop_exchangehistory_frag, container, false);
			context = (ShopActivity) getActivity();
			init();
		}
		// Detaches the reused view from an earlier container so it can be attached again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}

		return view;
	}

	private void init() {

		shop_exchangehistory_gv = (TvGridView) view.findViewById(R.id.shop_exchangehistory_gv);

		shop_exchangehistory_gv.setOnItemInitedListener(new TvGridView.OnItemInited() {

			@Override
			public void onItemInited(int flag, ArrayList<View> childViews) {
				if (childViews != null && !childViews.isEmpty()) {
					// Down from shop_button3 lands on the first record; up from the first four
					// records, or from all of them when there are four or fewer, returns to that
					// button.
					context.shop_button3.setNextFocusDownId(childViews.get(0).getId());
					if (childViews.size() <= 4) {
						for (View v : childViews) {
							v.setNextFocusUpId(R.id.shop_button3);
						}
					} else {
						childViews.get(0).setNextFocusUpId(R.id.shop_button3);
						childViews.get(1).setNextFocusUpId(R.id.shop_button3);
						childViews.get(2).setNextFocusUpId(R.id.shop_button3);
						childViews.get(3).setNextFocusUpId(R.id.shop_button3);
					}
				}
			}
		});
	
		String getExchangehistory = UrlClass.getExchangehistory();
		ShopExchangeHttp.getExchangehistory(getExchangehistory, context, this);
	}

	/*
	* 获取兑换历史详情
	*
	*/
	public void exchangeadapter(ArrayList<ExchangeHistoryBean> ExchangeHistoryBean){
	   // A new adapter is built on each call, so a reload replaces the whole grid, unlike the
	   // gifts page, which keeps its first adapter.
	   ShopHistoryAdapter adapter = new ShopHistoryAdapter(ExchangeHistoryBean, context);
       shop_exchangehistory_gv.setAdapter(adapter);
	}
}
