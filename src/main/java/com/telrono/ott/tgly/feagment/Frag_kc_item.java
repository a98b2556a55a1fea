/*
 * Shows a grid whose cell count follows the static Frg_kecheng.kc_tomorrow list. getView inflates
 * or reuses the cell layout and caches its child views in a Hodler stored as the cell's tag.
 */
package com.telrono.ott.tgly.feagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.R;

public class Frag_kc_item extends Fragment{

	private View root_view;
	private GridView gridView;
	private MyAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// root_view survives between onCreateView calls, so the layout, grid and adapter are built
		// once per fragment instance and the same view is returned again.
		if(root_view==null){
			root_view=inflater.inflate(R.layout.kc_item, null);
			gridView=(GridView) root_view.findViewById(R.id.kc_item_gridview);
			
			 adapter=new MyAdapter();
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}
		return root_view;
	}
	
	
	
	

	
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Read from the static list on every call, so the grid shows however many items the
			// list holds when it is laid out or notified.
			return Frg_kecheng.kc_tomorrow.size();
		}
		@Override
		public Object getItem(int position) {
			return Frg_kecheng.kc_tomorrow.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Hodler hodler;	
			// A recycled convertView already carries its Hodler as tag, so it is reused without
			// inflating again.
			if(convertView==null){
				hodler=new Hodler();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.kc_item_item, null);
				hodler.kc_im01=(ImageView) convertView.findViewById(R.id.kc_im01);
				hodler.shanchu01=(Button) convertView.findViewById(R.id.shanchu01);
				hodler.huanyige01=(Button) convertView.findViewById(R.id.huanyige01);
				hodler.kc_tianjia01=(Button) convertView.findViewById(R.id.kc_tianjia01);
				hodler.tv_leibie01=(TextView) convertView.findViewById(R.id.tv_leibie01);
				hodler.tv_biaoti01=(TextView) convertView.findViewById(R.id.tv_biaoti01);
				convertView.setTag(hodler);
			}else{
				hodler=(Hodler) convertView.getTag();
			}
			return convertView;
		}
		
	}
	
	class Hodler{
		private ImageView kc_im01;
		private Button shanchu01,huanyige01,kc_tianjia01;
		private TextView tv_leibie01,tv_biaoti01;
	}
	
	
}
