/*
 * Shows one page of a series grid. getClassifyFragment creates it with a 1-based page number
 * stored in its arguments. The page is loaded through a SeriesFragmentPresenter only when the
 * fragment is both visible and has a view. Loading starts from setUserVisibleHint if the view
 * already exists, or from init if visibility came first. The first non-empty result fills a
 * five-column TVRecyclerView, passes its total page count to SeriesActivity, and updates the
 * activity's border and page buttons.
 */
package com.telrono.ott.tgly.series.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myview.TVRecyclerView;
import com.telrono.ott.tgly.series.adapter.SeriesAdapter;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragment;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragmentPresenter;
import com.telrono.ott.tgly.series.presenter.SeriesFragmentPresenter;
import com.telrono.ott.tgly.utils.DividerItemDecoration;
import com.telrono.ott.tgly.utils.LogUtil;

import java.util.ArrayList;

import org.evilbinary.tv.widget.BorderView;
import org.evilbinary.tv.widget.TvGridLayoutManagerScrolling;

public class SeriesFragment extends Fragment implements ISeriesFragment {
	private View rootView;
	private TVRecyclerView rv_series;
	private ISeriesFragmentPresenter presenter;
	private int cid;
	private SeriesAdapter seriesAdapter;
	private SeriesActivity activity;
	private boolean isVisibleToUser;
	private int page = 1;

	public static SeriesFragment getClassifyFragment(int position) {
		SeriesFragment fragment = new SeriesFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Requires presenter to be set; both callers only reach here after init has created it.
	 */
	private void getData() {
		page = (Integer) getArguments().get("page");
		LogUtil.i("page==" + page);
		presenter.getData(page);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// getUserVisibleHint still returns the old value until the super call at the end, so this
		// fires only on a change from hidden to visible. Calling super earlier would stop every
		// load.
		if (isVisibleToUser && !getUserVisibleHint()) {
			// Only ever set to true, so a later view rebuild through init loads again.
			this.isVisibleToUser = isVisibleToUser;
			if (rootView != null) {
				getData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The root view is kept across view rebuilds and inflated once, but init still runs each
		// time, creating a new presenter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.series_fragment, null);
		}
		init();
		return rootView;
	}

	private void init() {
		// The cast requires the host to be a SeriesActivity; any other host throws
		// ClassCastException.
		activity = (SeriesActivity) getActivity();
		cid = activity.getCid();
		rv_series = (TVRecyclerView) rootView.findViewById(R.id.rv_series);
		rv_series.setFocusable(false);
		TvGridLayoutManagerScrolling gridLayoutManagerScrolling = new TvGridLayoutManagerScrolling(activity, 5);
		rv_series.setLayoutManager(gridLayoutManagerScrolling);
		DividerItemDecoration decoration = new DividerItemDecoration();
		int px5 = (int) getResources().getDimension(R.dimen.px5);
		int px10 = (int) getResources().getDimension(R.dimen.px10);
		decoration.setmItemSize(px10, px5, px5, 0);
		rv_series.addItemDecoration(decoration);
		presenter = new SeriesFragmentPresenter(this, cid);
		// Covers the case where visibility arrived before the view existed, when
		// setUserVisibleHint could not load.
		if (isVisibleToUser) {
			getData();
		}
	}

	@Override
	public SeriesActivity getSeriesActivity() {
		return this.activity;
	}

	@Override
	public void setData(ArrayList<SeriesBean> datas) {
		// An empty list changes nothing: no adapter, no page count, no button update.
		if (!datas.isEmpty()) {
			try {
				// The adapter is built once, from the first list. Later calls only notify it, and
				// the page count is read only then, e.g. a first item whose getTotal() is 4 makes
				// the pager show 4 pages.
				if (seriesAdapter == null) {
					seriesAdapter = new SeriesAdapter(datas, activity, cid);
					rv_series.setAdapter(seriesAdapter);
					activity.notifyDataSetChanged(datas.get(0).getTotal());
				}
				seriesAdapter.notifyDataSetChanged();
				// The activity's single BorderView is re-initialised and attached to this page's
				// grid on every load.
				BorderView borderView = activity.getBorderView();
				borderView.initAttacheViews();
				borderView.attachTo(rv_series);
				rv_series.setFristFoucItem(0);
				// Uses this fragment's own page from its arguments, not the activity's button
				// counter.
				activity.pageButtonSelector(page);
			} catch (Exception e) {
				LogUtil.e("Exception==" + e);
			}
		}
	}

}
