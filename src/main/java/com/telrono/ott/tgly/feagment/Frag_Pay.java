/*
 * Shows the account balance kept in the "userinfo" preferences along with six recharge buttons,
 * and passes each button's label and amount to a ShafaPayUtil. The inflated view and the stored
 * values are read once and kept in fields, so later calls to onCreateView reuse them. The pay
 * helper is built on the first click from the activity, the balance TextView and the stored name
 * and uid.
 */
package com.telrono.ott.tgly.feagment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.util.ShafaPayUtil;

public class Frag_Pay extends Fragment implements View.OnClickListener {
	private PatriarchActivity__jiazhang activity;
	private View root_view;
	private View pop_view;
	private PopupWindow window;
	private ShafaPayUtil payUtil;
	/**
	 * Handed to ShafaPayUtil when that helper is created; being public, it can also be reached
	 * from outside this fragment.
	 */
	public TextView tv_pay_balance;
	private SharedPreferences agPreferences;
	private String uid;
	private String name;
	private Button yiyuan;
	private Button eryuan;
	private Button siyuan;
	private Button wuyuan;
	private Button liuyuan;
	private Button bayuan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only while root_view is null, so the preferences are read once per fragment
		// instance; a balance stored later is not shown until a new instance is created.
		if (root_view == null) {
			activity = (PatriarchActivity__jiazhang) getActivity();
			root_view = inflater.inflate(R.layout.frag_pay, null);
			agPreferences = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// uid and name fall back to null when absent and are passed unchanged to ShafaPayUtil.
			uid = agPreferences.getString("uid", null);
			name = agPreferences.getString("name", null);
			tv_pay_balance = (TextView) root_view.findViewById(R.id.tv_pay_balance);
			// The balance is stored as an int under "virm"; with no stored value the label shows
			// 0.
			tv_pay_balance.setText("账户余额： " + agPreferences.getInt("virm", 0));
			initView();
		}
		// A reused root_view may still be attached to the container of an earlier view, and
		// Android throws IllegalStateException when a view that already has a parent is added
		// again, so it is detached here first.
		ViewGroup parent = (ViewGroup) root_view.getParent();
		if (parent != null) {
			parent.removeView(root_view);
		}
		return root_view;
	}

	private void initView() {
		yiyuan = (Button) root_view.findViewById(R.id.yiyuan);
		yiyuan.setOnClickListener(this);
		eryuan = (Button) root_view.findViewById(R.id.eryuan);
		eryuan.setOnClickListener(this);
		siyuan = (Button) root_view.findViewById(R.id.siyuan);
		siyuan.setOnClickListener(this);
		wuyuan = (Button) root_view.findViewById(R.id.wuyuan);
		wuyuan.setOnClickListener(this);
		liuyuan = (Button) root_view.findViewById(R.id.liuyuan);
		liuyuan.setOnClickListener(this);
		bayuan = (Button) root_view.findViewById(R.id.bayuan);
		bayuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created lazily on the first click, after onCreateView has set activity, tv_pay_balance,
		// name and uid; the same instance serves every later click.
		if (payUtil == null) {
			payUtil = new ShafaPayUtil(activity, tv_pay_balance, name, uid);
		}
		// Each button id maps to a fixed label and amount, for example eryuan calls setPay with
		// 10.0; other ids do nothing.
		switch (v.getId()) {
		case R.id.yiyuan:
			payUtil.setPay("充值5元", 5.0);
			break;
		case R.id.eryuan:
			payUtil.setPay("充值10元", 10.0);
			break;
		case R.id.siyuan:
			payUtil.setPay("充值15元", 15.0);
			break;
		case R.id.wuyuan:
			payUtil.setPay("充值20元", 20.0);
			break;
		case R.id.liuyuan:
			payUtil.setPay("充值25元", 25.0);
			break;
		case R.id.bayuan:
			payUtil.setPay("充值30元", 30.0);
			break;
		}
	}

}
