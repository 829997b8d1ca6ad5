/*
 * Builds the success-rate forecast screen: a success-rate view and a query button, with the
 * returned stage rows appended below them. The query sends the forecast time, opportunity type and
 * rate value through saleForecastQueryProvider, with the responsible persons as the only
 * condition. Reply code 1 appends the rows and rebuilds the adapter. getView fills the rate text
 * for type 1 and read-only stage rows for type 3, leaving other types to the base class.
 */
package wa.android.crm.forecast.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.crm.forecast.adapter.MultiTypeAdapter;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.ForecastColumnVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.crm.forecast.dataprovider.saleForecastQueryProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 * 成功率预测
 * 
 */
public class SucessForecastActivity extends BaseForecastActivity {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}
    /**
     * Inflated once in initData and held as the single item of its own view type, so the list
     * shows this same view instance.
     */
    private RelativeLayout ssrate;

	protected void initData() {
		super.initData();
		isSuccessRate = true;//成功率预测
		ArrayList<ButtonData> list2=new  ArrayList<ButtonData>(1);
		ButtonData buttoncha = new ButtonData();
		buttoncha.key = getResources().getString(R.string.crm_query); // 查询
		buttoncha.background = getResources().getDrawable(R.drawable.button_bk_blue);
		buttoncha.listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		
		     
				// Before a new query, one trailing result type is removed when more than three
				// types exist, so results do not accumulate.
				if (data.typeCount()>3) {//删除上次查询结果
					data.removeLast();
					adapter.notifyDataSetChanged();
				}
				
				saleForecastQueryProvider p = new saleForecastQueryProvider(SucessForecastActivity.this, handler);

				ArrayList<ConditionVO> conlist=new ArrayList<ConditionVO>();
				ConditionVO vo=new ConditionVO();
				vo.setIds(persons);//负责人
				vo.setType("2");//设置负责人
				conlist.add(vo);
				
				String forecasttime = conditionMap.get("6");//预测时间类型
				String rate1 = conditionMap.get("1");//商机类型
				// Opportunity type is checked before forecast time. If either is missing, a
				// message is shown, no request is sent and the progress dialog stays hidden.
				if (rate1 == null || "".equals(rate1)) {
					toastMsg(getResources().getString(R.string.select_opportunitytype));
					return;
				}
				if (forecasttime == null || "".equals(forecasttime)) {
					toastMsg(getResources().getString(R.string.select_forecasttime));
					return;
				}
				
				progress.show();
				
				
				// Unlike the quantity forecast, this request carries the rate value and no region,
				// product line or brand conditions.
				p.getForecast(Constants.getOrgId(SucessForecastActivity.this),forecasttime, rate1, "1", conlist,false,rate); 
				

			}
		};
		ArrayList<View> list4 = new ArrayList<View>(1);
		ssrate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.successrate,null);
		list4.add(ssrate);
		data.addDataNewType(list4, this);
		list2.add(buttoncha);
		data.addDataNewType(list2,this);
		
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1://成功率预测结果
			// A new MultiTypeAdapter is set after each result so the list includes the appended
			// type.
			ArrayList<ForecastVO> ff = (ArrayList<ForecastVO>) msg.obj;
			data.addDataNewType(ff, this);
			adapter = new MultiTypeAdapter(this, data);
			list.setAdapter(adapter);
			break;

		default:
			break;
		}
		return true;
	}



	/**
	 * Views of a stage row. ResultForcastActivity's adapter uses this holder too.
	 */
	static class Tag {
		TextView title;
		LinearLayout statge;
	}
	
	@Override
	public View getView(int type, ArrayList<?> data, final int position,
			View convertView, Context context) {
		View view = super.getView(type, data, position, convertView, context);
		if (view==null&&type==3) {
			
			view=LayoutInflater.from(context).inflate(R.layout.item_forcast_three,null);
			Tag o = new Tag();
			o.title=(TextView)view.findViewById(R.id.itemTitle);
			o.statge=(LinearLayout)view.findViewById(R.id.itemStage);
			view.setTag(o);
			
			
		}
		// Type 1 rows show rate in rateText, both of which come from the base class.
		if(type==1)
		{	
			rateText.setText(rate);
    	}
		if (type==3) {
			Tag o = (Tag) view.getTag();	
			final ForecastVO x= (ForecastVO) data.get(position);
			o.title.setText(x.getStagename());
		    final ArrayList<ForecastColumnVO> columnlist=x.getColumnlist();
		    // Cells are rebuilt only when the count differs, each as an equal-weight TextView.
		    // Each cell shows the column name, then the unit followed by the value on a second
		    // line.
		    if(o.statge.getChildCount()!=columnlist.size())
		    {
		    	o.statge.removeAllViews();
		    	for (int i = 0; i <columnlist.size(); i++) {
		    	
		    		TextView iv = new TextView(this);
		    		o.statge.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
		    }
		    for (int i = 0; i <columnlist.size(); i++) {

		    	TextView textView = (TextView) o.statge.getChildAt(i);
		    	ForecastColumnVO forecastColumnVO = columnlist.get(i);
		    	textView.setText(forecastColumnVO.getColumnname()+"\n"+forecastColumnVO.getColumnunit()+forecastColumnVO.getColumnvalue());
			}
			
		}
		return view;
	}
}
