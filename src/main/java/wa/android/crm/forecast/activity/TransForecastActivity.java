/*
 * Builds a forecast screen: three filter rows, a query button, and then the forecast stages with
 * editable columns plus a generate button once a reply arrives. Taps send requests through the
 * providers with handler, and handleMessage receives what 1 with the forecast list and what 11
 * with the generated results, which open ResultForcastActivity. Filter values are kept in
 * conditionMap under keys "1" and "3" to "6". Groups added to data are drawn by getView, where
 * type 2 marks the forecast rows.
 */
package wa.android.crm.forecast.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.crm.forecast.adapter.MultiTypeAdapter;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.ForecastColumnVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.crm.forecast.data.GenerateVO;
import wa.android.crm.forecast.dataprovider.generateForecastProvider;
import wa.android.crm.forecast.dataprovider.saleForecastQueryProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class TransForecastActivity extends BaseForecastActivity {
	private ButtonData buttoncha;
	@Override
	protected void initData() {
		super.initData();
		isSuccessRate=false;
		// Keys 3, 4 and 5 are seeded with their default ids. They match the typeRefer of the three
		// rows below, so the default value shown and the id stored agree.
		conditionMap.put("3", getDefultReferId("3"));
		conditionMap.put("4", getDefultReferId("4"));
		conditionMap.put("5",getDefultReferId("5"));
		KVT kvt5=new KVT();
		kvt5.key=getResources().getString(R.string.regionsort);
		kvt5.value=getDefultReferValue("3");
		kvt5.type=2;
		kvt5.typeRefer="3";
		KVT kvt6=new KVT();
		kvt6.key=getResources().getString(R.string.productline);
		kvt6.value=getDefultReferValue("4");
		kvt6.type=2;
		kvt6.typeRefer="4";
		KVT kvt7=new KVT();
		kvt7.key=getResources().getString(R.string.brand);
		kvt7.value=getDefultReferValue("5");
		kvt7.type=2;
		kvt7.typeRefer="5";
		ArrayList<KVT> list=new ArrayList<KVT>();
		list.add(kvt5);
		list.add(kvt6);
		list.add(kvt7);
		// Added under the existing type 0, so these rows reuse the generator of the first group
		// instead of this activity's getView.
		data.addDataOldType(list, 0);
		ArrayList<ButtonData> btnlist= new ArrayList<ButtonData>(1);
        buttoncha=new ButtonData();
       	buttoncha.key=getResources().getString(R.string.crm_query);
		buttoncha.background=getResources().getDrawable(R.drawable.button_bk_blue);
		buttoncha.listener=new View.OnClickListener(){
			public void onClick(View v) {
				// Type 2 is the forecast list added in handleMessage, so more than two types means
				// an earlier result and its generate button are still shown, and both are dropped.
				// This runs before the checks below, so an incomplete query still clears the old
				// result.
				if(data.typeCount()>2){
					data.removeLast();
					data.removeLast();
					adapter.notifyDataSetChanged();
				}
	            saleForecastQueryProvider provider=new saleForecastQueryProvider(TransForecastActivity.this,handler);
	            ArrayList<ConditionVO> conlist=new ArrayList<ConditionVO>();
	            ConditionVO conditionUsers=new ConditionVO();
	    		conditionUsers.setIds(persons);
	    		conditionUsers.setType("2");
	            addCondition(conlist,"3");
	    		addCondition(conlist,"4");
	    		addCondition(conlist,"5");
	    		conlist.add(conditionUsers);
	    		String time=conditionMap.get("6");//预测期间
	    		String bussId=conditionMap.get("1");
	    		// Keys 1 and 6 are required. A null or empty value shows a toast and sends
	    		// nothing.
	    		if(bussId==null || "".equals(bussId)){
	    			toastMsg(getResources().getString(R.string.select_opportunitytype));
	    			return;
				}
	    		
	    		if(time==null || "".equals(time)){
	    			toastMsg(getResources().getString(R.string.select_forecasttime));
	    			return;
	    		}
	    		progress.show();
	    		provider.getForecast(Constants.getOrgId(TransForecastActivity.this),conditionMap.get("6"),conditionMap.get("1"),"2",conlist,false,"");
			}
		};
		btnlist.add(buttoncha);
		data.addDataNewType(btnlist,this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// what 1 carries the forecast stages. They are added as a new type, which getView
			// draws as type 2.
			ArrayList<ForecastVO> forecasts=(ArrayList<ForecastVO>)msg.obj;
			data.addDataNewType(forecasts,this);
			// Declared final so the generate button's listener can send this object with the
			// request.
			final GenerateVO generate = new GenerateVO();
			generate.setPredictlist(forecasts);
			
			ArrayList<ButtonData> btnlist1= new ArrayList<ButtonData>(1);
	        ButtonData button=new ButtonData();
	        button.key=getResources().getString(R.string.generate_forecast);
			button.background=new ColorDrawable(0xff65a5ff);
			button.listener=new View.OnClickListener(){
				public void onClick(View v) {
					generateForecastProvider provider=new generateForecastProvider(TransForecastActivity.this,handler);
		            ArrayList<ConditionVO> conlist=new ArrayList<ConditionVO>();
		            ConditionVO conditionUsers=new ConditionVO();
		    		conditionUsers.setIds(persons);
		    		conditionUsers.setType("2");
		    		// Unlike the query, the users condition goes first here, and keys 1 and 6 are
		    		// not checked before sending.
		    		conlist.add(conditionUsers);
		            addCondition(conlist,"3");
		    		addCondition(conlist,"4");
		    		addCondition(conlist,"5");
		    		
		    		progress.show();
		    		provider.generateForecast(Constants.getOrgId(TransForecastActivity.this),conditionMap.get("6"),conditionMap.get("1"),"2",conlist,generate);
				}
			};
			btnlist1.add(button);
			// Type 1 reuses the generator stored at group index 1 for this button row.
			data.addDataOldType(btnlist1, 1);
			// A new adapter is attached because ListView reads getViewTypeCount only when an
			// adapter is set, and this message added a type.
			adapter =new MultiTypeAdapter(TransForecastActivity.this, data);
	        list.setAdapter(adapter);
			return true;
		case 11:
			// what 11 carries the generated results, which are passed to ResultForcastActivity
			// under the extra "data".
			ArrayList<ForecastVO> results=(ArrayList<ForecastVO>)msg.obj;
			Intent obt=new Intent(TransForecastActivity.this,ResultForcastActivity.class);
			obt.putExtra("data", results);
			this.startActivity(obt);
			break;
		default:
			break;
		}
		return true;
	}
	public View getView(int type, ArrayList<?> data, int position,View view, Context context) {
		// The base class draws the other types. A null view with type 2 means this row has to be
		// inflated here.
		view=super.getView(type, data, position, view, context);
		if(view==null && type==2){
			view=LayoutInflater.from(context).inflate(R.layout.item_forcast_three, null);
			Tag tag=new Tag();
			tag.title=(TextView)view.findViewById(R.id.itemTitle);
			tag.statge=(LinearLayout)view.findViewById(R.id.itemStage);
			tag.statge.setOrientation(LinearLayout.VERTICAL);
			tag.topline=view.findViewById(R.id.topline);
			view.setTag(tag);
		}
		if(type==2){
			Tag tag=(Tag)view.getTag();
			ForecastVO x=(ForecastVO)data.get(position);
			tag.title.setText(x.getStagename());
			ArrayList<ForecastColumnVO> columnlist=x.getColumnlist();
			// Only the first stage row shows the top divider line.
			if(position!=0)
				tag.topline.setVisibility(View.GONE);
			else
				tag.topline.setVisibility(View.VISIBLE);
			// Column views are rebuilt only when their count differs, so a recycled row with the
			// same number of columns keeps its children.
			if(tag.statge.getChildCount()!=columnlist.size()){
				tag.statge.removeAllViews();
				for(int i=0;i<columnlist.size();i++){
					View v1=LayoutInflater.from(context).inflate(R.layout.item_forcast_generate, null);
					tag.statge.addView(v1, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			for(int i=0;i<columnlist.size();i++){
				ViewGroup v=(ViewGroup)tag.statge.getChildAt(i);
				// Each child layout is read as label, EditText and unit, in that order, to match
				// these casts.
				TextView k=(TextView)v.getChildAt(0);
				EditText et= (EditText)v.getChildAt(1);
				TextView w=(TextView)v.getChildAt(2);
				final ForecastColumnVO vo=columnlist.get(i);
				// The previous watcher is kept in the EditText tag and removed before setText.
				// Otherwise, filling a recycled row would write the new value into the column
				// object that row showed before.
				Object tagx=et.getTag();
				if(tagx!=null){
					et.removeTextChangedListener((TextWatcher)tagx);
				}
				k.setText(vo.getColumnname());
				et.setText(vo.getColumnvalue());
				w.setText(vo.getColumnunit());
				TextWatcher text=new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					
					}
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {	
						
					}
					public void afterTextChanged(Editable edi) {
						// Each edit is written back into this row's column object, so the typed
						// value stays in the forecast data.
						vo.setColumnvalue(edi.toString());
					}
				};
				et.addTextChangedListener(text);
				et.setTag(text);
			}
		}
		return view;
	}
	/**
	 * Holds the inflated views of a type 2 row so getView can refill them without looking them up
	 * again.
	 */
	static class Tag {
		TextView title;
		LinearLayout statge;
		public View topline;
	}
}
