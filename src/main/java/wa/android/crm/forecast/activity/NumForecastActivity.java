/*
 * Builds the quantity-forecast screen: filter rows for region, product line and brand, a query
 * button, and, after a query, editable amount fields, editable stage rows and a generate button.
 * The query button sends the chosen conditions through saleForecastQueryProvider, and replies
 * arrive in handleMessage. There, codes 1 and 2 store the forecast rows and currencies, and code 0
 * builds the result rows from them. TextWatchers write edits in those rows into GenerateVO and the
 * ForecastColumnVO objects. The generate button sends them through generateForecastProvider, and
 * its code 11 reply opens ResultForcastActivity.
 */
package wa.android.crm.forecast.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.forecast.adapter.MultiTypeAdapter;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.CurrencyVO;
import wa.android.crm.forecast.data.ForecastColumnVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.crm.forecast.data.GenerateVO;
import wa.android.crm.forecast.dataprovider.generateForecastProvider;
import wa.android.crm.forecast.dataprovider.saleForecastQueryProvider;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 * 数量预测
 * 
 */
public class NumForecastActivity extends BaseForecastActivity {

	private GenerateVO generate;// 封装业务参数
	/**
	 * Query button data, kept as a field and created in initData.
	 */
	private BaseForecastActivity.ButtonData buttoncha;
	/**
	 * Currencies stored by reply code 2 and read by case 0 to pick the label symbols.
	 */
	private List<CurrencyVO> currencys;
	/**
	 * Stage rows stored by reply code 1, then shown as view type 3 and set as the prediction list
	 * of the generate request.
	 */
	private ArrayList<ForecastVO> forecasts;
	/**
	 * Sets the default filters for keys "3", "4" and "5" in conditionMap and shows them as
	 * reference rows of view type 0 whose typeRefer points back to the same keys. Then it adds the
	 * query button as a new view type.
	 */
	protected void initData() {
		super.initData();
		// Marks this screen as the quantity forecast; SucessForecastActivity sets it to true.
		isSuccessRate = false;
		conditionMap.put("3", getDefultReferId("3"));
		conditionMap.put("4", getDefultReferId("4"));
		conditionMap.put("5", getDefultReferId("5"));

		BaseForecastActivity.KVT regionsort = new BaseForecastActivity.KVT();
		regionsort.key = getResources().getString(R.string.regionsort); // 区域
		regionsort.value = getDefultReferValue("3");// 默认值
		regionsort.type = 2;
		regionsort.typeRefer = "3";

		BaseForecastActivity.KVT productline = new BaseForecastActivity.KVT();
		productline.key = getResources().getString(R.string.productline); // 按产品线
		productline.value = getDefultReferValue("4");// 默认值
		productline.type = 2;
		productline.typeRefer = "4";

		BaseForecastActivity.KVT brand = new BaseForecastActivity.KVT();
		brand.key = getResources().getString(R.string.brand); // 按品牌
		brand.value = getDefultReferValue("5");// 默认值
		brand.type = 2;
		brand.typeRefer = "5";
		ArrayList<BaseForecastActivity.KVT> list0 = new ArrayList<BaseForecastActivity.KVT>();
		list0.add(regionsort);
		list0.add(productline);
		list0.add(brand);
		data.addDataOldType(list0, 0);

		ArrayList<BaseForecastActivity.ButtonData> list2 = new ArrayList<BaseForecastActivity.ButtonData>(
				1);
		buttoncha = new BaseForecastActivity.ButtonData();
		buttoncha.key = getResources().getString(R.string.crm_query); // 查询
		buttoncha.background = getResources().getDrawable(
				R.drawable.button_bk_blue);
		buttoncha.listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// When an earlier query's results are present, the three trailing entries are
				// dropped first so that a new result does not stack below the old one. The
				// threshold of 2 and the count of three depend on what case 0 of handleMessage
				// appended.
				if (data.typeCount() > 2) {// 删除上次查询结果
					data.removeLast();
					data.removeLast();
					data.removeLast();
					adapter.notifyDataSetChanged();
				}
				saleForecastQueryProvider p = new saleForecastQueryProvider(
						NumForecastActivity.this, handler);

				// The conditions are assembled before the checks below: region, product line and
				// brand come from conditionMap keys 3 to 5, followed by the responsible persons
				// under type 2.
				ArrayList<ConditionVO> conlist = new ArrayList<ConditionVO>();
				ConditionVO vo = new ConditionVO();
				vo.setIds(persons);
				vo.setType("2");
				addCondition(conlist, "3");
				addCondition(conlist, "4");
				addCondition(conlist, "5");
				conlist.add(vo);
				String forecasttime = conditionMap.get("6");// 预测时间类型
				String rate1 = conditionMap.get("1");// 商机类型
				// Opportunity type (key 1) is checked before forecast time (key 6). With both
				// missing, only the opportunity-type message shows and no request is sent.
				if (rate1 == null || "".equals(rate1)) {
					toastMsg(getResources()
							.getString(R.string.select_opportunitytype));
					return;
				}
				if (forecasttime == null || "".equals(forecasttime)) {
					toastMsg(getResources().getString(
							R.string.select_forecasttime));
					return;
				}

				// The progress dialog is shown only after both checks pass, so an early return
				// leaves it hidden.
				progress.show();
				p.getForecast(Constants.getOrgId(NumForecastActivity.this), conditionMap.get("6"), conditionMap.get("1"), "3", conlist,true,"");

			}
		};
		list2.add(buttoncha);
		data.addDataNewType(list2, this);


	}

	/**
	 * Case 0 reads forecasts and currencys, so it depends on replies 1 and 2 having been handled
	 * first. Every case ends in break and the method always returns true.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A fresh GenerateVO is made for each result, so yield and target values typed for an
			// earlier result are discarded.
			generate = new GenerateVO();
			
			ArrayList<String[]> list1 = new ArrayList<String[]>(2);//金额type类型
			String symbol = null;
			String symbol2 = null;
			// The last currency of type 1 gives the symbol for average yield, and the last of type
			// 2 the symbol for sales target. If none matches, the null symbol is concatenated as
			// the text "null".
			for (CurrencyVO cur : currencys) {
				if ("1".equals(cur.getType())) {
					symbol = cur.getSymbol();
				}
				else if ("2".equals(cur.getType())) {
					symbol2 = cur.getSymbol();
				}
			}
			
			// Each entry holds a label and an empty second string. getView reads only index 0 and
			// fills the field from generate instead.
			String[] a = new String[]{getResources().getString(R.string.average_yield)+symbol,""};
			String[] b = new String[]{getResources().getString(R.string.target_sales)+symbol2,""};
			list1.add(a);//平均产能
			list1.add(b);//销售目标
			data.addDataNewType(list1, this);
			data.addDataNewType(forecasts, this);
			
			generate.setPredictlist(forecasts);//设定基础预测数据
			
			ArrayList<BaseForecastActivity.ButtonData> buttonDatas = new ArrayList<BaseForecastActivity.ButtonData>(1);
			ButtonData buttonData = new BaseForecastActivity.ButtonData();
			buttonData.key = getResources().getString(R.string.generate_forecast);
			buttonData.background = new ColorDrawable(0xff65a5ff);
			buttonData.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {//生成预测
		
					generateForecastProvider p = new generateForecastProvider(NumForecastActivity.this, handler);

					ArrayList<ConditionVO> conlist = new ArrayList<ConditionVO>();
					ConditionVO vo = new ConditionVO();
					vo.setIds(persons);
					vo.setType("2");
					addCondition(conlist, "3");
					addCondition(conlist, "4");
					addCondition(conlist, "5");
					conlist.add(vo);
					// Average yield and sales target are filled only by the watchers in getView,
					// so a field the user never typed in stops the request here with a
					// cannot-be-empty message.
					if (TextUtils.isEmpty(generate.getAveproduct())) {
						toastMsg(getResources().getString(R.string.average_yield)+getResources().getString(R.string.cf_cannotnull));
						return ;
					}
					if (TextUtils.isEmpty(generate.getSaleamount())) {
						toastMsg(getResources().getString(R.string.target_sales)+getResources().getString(R.string.cf_cannotnull));
						return ;
					}

					progress.show();
					p.generateForecast(Constants.getOrgId(NumForecastActivity.this),
							conditionMap.get("6"), conditionMap.get("1"),
							"3", conlist, generate);

				}
			};
			buttonDatas.add(buttonData);
			// The generate button joins the existing button type 1 rather than a new type. A new
			// MultiTypeAdapter is then set so the list picks up the appended entries.
			data.addDataOldType(buttonDatas, 1);
			adapter = new MultiTypeAdapter(this, data);
			list.setAdapter(adapter);
			break;
		case 1:
			forecasts = (ArrayList<ForecastVO>) msg.obj;
			break;
		case 2:
			currencys = (List<CurrencyVO>) msg.obj;
			break;
		// Reply from the generate request: the resulting rows go to ResultForcastActivity as the
		// serializable extra "data".
		case 11:
			ArrayList<ForecastVO> ff = (ArrayList<ForecastVO>) msg.obj;
			Intent i =new Intent(this, ResultForcastActivity.class);
			i.putExtra("data", ff);
			startActivity(i);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Holds the title, stage container and top divider of an inflated stage row, so a reused view
	 * skips the lookups.
	 */
	static class Tag {
		TextView title;
		LinearLayout statge;
		public View topline;
	}

	/**
	 * Fills view type 2 (amount fields) and type 3 (stage rows), inflating only when the base
	 * class returned no view. Other types return the base result unchanged.
	 */
	@Override
	public View getView(int type, ArrayList<?> data, final int position,
			View convertView, Context context) {
		View view = super.getView(type, data, position, convertView, context);
		if (view == null) {
			if (type == 2) {

				view = LayoutInflater.from(context).inflate(
						R.layout.item_forcast_generate, null);
				view.setBackgroundResource(R.drawable.forcast_itembk);
			} else if (type == 3) {

				view = LayoutInflater.from(context).inflate(
						R.layout.item_forcast_three, null);
				Tag o = new Tag();

				o.topline = view.findViewById(R.id.topline);

				o.title = (TextView) view.findViewById(R.id.itemTitle);
				o.statge = (LinearLayout) view.findViewById(R.id.itemStage);
				o.statge.setOrientation(LinearLayout.VERTICAL);
				view.setTag(o);

			}

		}
		if (type == 2) {
			// The item_forcast_generate layout is read by child index: 0 is the caption and 1 the
			// edit field.
			ViewGroup o = (ViewGroup) view;
			TextView costcaption = (TextView) o.getChildAt(0);
			EditText costtext = (EditText) o.getChildAt(1);
			costcaption.setText(((String[]) data.get(position))[0]);

			TextWatcher watcher = null;
			Object tag = costtext.getTag();
			if (tag != null) {// 去除复用视图上的旧监听
				costtext.removeTextChangedListener((TextWatcher) tag);
			}

			// Position 0 binds to aveproduct and position 1 to saleamount. The old watcher is
			// removed before setText, otherwise filling a reused field would write its text into
			// the other GenerateVO field. The new watcher is added after setText so the fill
			// itself is not echoed back.
			if (position == 0) {
				costtext.setText(generate.getAveproduct());
				watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						generate.setAveproduct(s.toString());
					}
				};
			} else if (position == 1) {
				costtext.setText(generate.getSaleamount());
				watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						generate.setSaleamount(s.toString());
					}
				};
			}
			costtext.addTextChangedListener(watcher);
			costtext.setTag(watcher);

		}  else if (type == 3) {

			Tag o = (Tag) view.getTag();
			final ForecastVO x = (ForecastVO) data.get(position);
			o.title.setText(x.getStagename());
			// Only the first stage row shows the top divider. Resetting it to VISIBLE is needed
			// because the view may be reused from a later row.
			if (position!=0) {
				o.topline.setVisibility(View.GONE);
			}
			else {	
				o.topline.setVisibility(View.VISIBLE);
			}
			final ArrayList<ForecastColumnVO> columnlist = x.getColumnlist();
			// Column lines are rebuilt only when their count differs from the stage's columns. For
			// example, a reused view with 3 lines showing a stage with 4 columns is emptied and
			// refilled with 4, while equal counts reuse the existing lines.
			if (o.statge.getChildCount() != columnlist.size()) {
				o.statge.removeAllViews();
				for (int i = 0; i < columnlist.size(); i++) {
					View inflate = LayoutInflater.from(context).inflate(
							R.layout.item_forcast_generate, null);	
					o.statge.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}

			}
			for (int i = 0; i < columnlist.size(); i++) {

				// Each line has the name at child 0, the editable value at 1 and the unit at 2.
				// Swapping the watcher keeps edits going to this row's ForecastColumnVO, not to
				// one shown earlier in the reused view.
				ViewGroup line = (ViewGroup) o.statge.getChildAt(i);
				TextView textView = (TextView) line.getChildAt(0);
				EditText editView = (EditText) line.getChildAt(1);
				TextView textView2 = (TextView) line.getChildAt(2);
				final ForecastColumnVO forecastColumnVO = columnlist.get(i);
				Object tag = editView.getTag();
				if (tag != null) {// 去除复用视图上的旧监听
					editView.removeTextChangedListener((TextWatcher) tag);
				}
				textView.setText(forecastColumnVO.getColumnname());

				editView.setText(forecastColumnVO.getColumnvalue());
				textView2.setText(forecastColumnVO.getColumnunit());
				TextWatcher watcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						forecastColumnVO.setColumnvalue(s.toString());
					}
				};
				editView.addTextChangedListener(watcher);
				editView.setTag(watcher);
			}

		}
		return view;
	}
}
