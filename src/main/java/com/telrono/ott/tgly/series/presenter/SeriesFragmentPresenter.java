/*
 * Connects one series page's view to its data model. The constructor builds a SeriesFragmentModel
 * bound to this presenter and cid. getData(page) asks that model for the page and passes a
 * callback, so each SeriesBean list the model delivers goes straight to the fragment's setData.
 */
package com.telrono.ott.tgly.series.presenter;

import android.content.Context;

import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragment;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragmentModel;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragmentPresenter;
import com.telrono.ott.tgly.series.model.SeriesFragmentModel;

import java.util.ArrayList;

public class SeriesFragmentPresenter implements ISeriesFragmentPresenter {
	private ISeriesFragment fragment;
	private ISeriesFragmentModel model;
	private int cid;

	public SeriesFragmentPresenter(ISeriesFragment fragment, int cid) {
		this.fragment = fragment;
		this.cid = cid;
		model = new SeriesFragmentModel(this, cid);
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void getData(int page) {
		// The list is not kept here; each time the model invokes this callback, the list is
		// forwarded unchanged to the fragment.
		model.getData(page, new SeriesFragmentModel.IDataCall() {
			@Override
			public void getData(ArrayList<SeriesBean> json) {
				fragment.setData(json);
			}
		});
	}

}
