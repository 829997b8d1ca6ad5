/*
 * Shows generated forecast rows, passed in the Intent extra "data", as a read-only list under a
 * title bar whose back button finishes the activity. ForecastAdapter renders each ForecastVO as a
 * stage title over one equal-width text cell per column, reusing SucessForecastActivity.Tag to
 * hold the row views.
 */
package wa.android.crm.forecast.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.forecast.data.ForecastColumnVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.yonyoucrm.R;

public class ResultForcastActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_baseforecaset);
		TextView birthteamText = (TextView) this.findViewById(com.galnovex.utils.R.id.common_title_crm_title);
		birthteamText.setText(this.getResources().getString(R.string.forecast_result));

		View btn = findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResultForcastActivity.this.finish();

			}
		});
		list = (ListView) findViewById(com.galnovex.utils.R.id.list);
		// The extra is the list NumForecastActivity puts under "data" on its code 11 reply.
		@SuppressWarnings("unchecked")
		ArrayList<ForecastVO> data=(ArrayList<ForecastVO>) getIntent().getSerializableExtra("data");

		ForecastAdapter adapter=new ForecastAdapter(this, data);
		list.setAdapter(adapter);

	}
	private ListView list;

	/**
	 * Adapter over a fixed list, with positions used as ids.
	 */
	static class ForecastAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<ForecastVO> data;

		public ForecastAdapter(Context context,ArrayList<ForecastVO> data) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null) {

				view = LayoutInflater.from(context).inflate(R.layout.item_forcast_three, null);
				SucessForecastActivity.Tag o = new SucessForecastActivity.Tag();
				o.title = (TextView) view.findViewById(R.id.itemTitle);
				o.statge = (LinearLayout) view.findViewById(R.id.itemStage);

				view.setTag(o);

			}
			SucessForecastActivity.Tag o = (SucessForecastActivity.Tag) view.getTag();
			final ForecastVO x = data.get(position);
			o.title.setText(x.getStagename());
			ArrayList<ForecastColumnVO> columnlist = x.getColumnlist();
			// Cells are recreated only when the reused row has a different number of cells than
			// this stage has columns. Each cell has width 0 and weight 1, so the columns split the
			// row evenly, and shows at most two lines, ending in an ellipsis.
			if (o.statge.getChildCount() != columnlist.size()) {
				o.statge.removeAllViews();

				for (int i=0; i < columnlist.size(); i++) {

					TextView iv = new TextView(context);				
					iv.setMaxLines(2);
					iv.setEllipsize(TextUtils.TruncateAt.END);
					o.statge.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}


			for (int j=0;j<columnlist.size();j++) {
				TextView itemStageVO = (TextView) o.statge.getChildAt(j);			
				ForecastColumnVO columnall=columnlist.get(j);
				// Columns keyed saleTarget or predictTarget put the unit before the value, e.g.
				// unit $ and value 500 give $500 under the name. Other columns put it after, e.g.
				// value 20 and unit pcs give 20pcs.
				if ("saleTarget".equals(columnall.getColumnkey()) || "predictTarget".equals(columnall.getColumnkey())) {
					itemStageVO.setText(columnall.getColumnname()+"\n"+columnall.getColumnunit()+columnall.getColumnvalue());
				}else {
					itemStageVO.setText(columnall.getColumnname()+"\n"+columnall.getColumnvalue()+columnall.getColumnunit());
				}	
			}

			return view;
		}

	}

}
