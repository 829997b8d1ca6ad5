/*
 * Builds a vertical section for a customer detail screen: a small title, then up to three record
 * rows of one kind, then a "more" row when there are over three records. A null or empty list
 * gives a single no-data row instead. The constructor stores type, title, records and listener
 * before calling init, which builds every child at once, and the type string picks which row
 * builder inflates and fills each row. Row taps and the "more" tap are reported through the
 * onViewClick listener with the type passed back, so one listener can serve several sections.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.commonform.data.Item;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.yonyoucrm.R;

public class ItemDetailGroup extends LinearLayout {

	private static final int COLOR_INDICATOR_COLOR = Color.rgb(51, 170, 255);
	private String title ;
	private String type;
	private List<NoMajorVO> list;
	private onViewClick event;

	public ItemDetailGroup(Context context,String type, String title,List<NoMajorVO> list,onViewClick click) {
		super(context); 
		this.event = click ;
		this.type = type;
		this.title = title;
		this.list =list ;
		init();
	}

	/**
	 * Constructors without data still call init with type, title, list and listener unset. The
	 * section then shows a null title and the no-data row.
	 */
	public ItemDetailGroup(Context context) {
		super(context);
		init();
	}

	public ItemDetailGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemDetailGroup(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel. At density 2.0, 22dp gives 22*2+0.5 =
	 * 44.5, cast to 44; at density 1.5 it gives 33.5, cast to 33.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	} 

	/**
	 * This must run after the fields are set, because it reads title, list and type only once.
	 * Changing them later does not rebuild the children.
	 */
	private void init() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 1, 0, 1);
		this.setBackgroundColor(Color.TRANSPARENT); 
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(layoutParams); 
		
		LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT, dip2px(this.getContext(),22));
		
		textParams.setMargins(dip2px(this.getContext(),16),dip2px(this.getContext(),2),0,0);
		
		TextView titleText = new TextView(this.getContext());
		titleText.setLayoutParams(textParams);
		titleText.setBackgroundColor(Color.TRANSPARENT);
		titleText.setText(title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(COLOR_INDICATOR_COLOR);
		
		// The more row is built up front but added only when the list has over three records.
		TextView more = new TextView(this.getContext());
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(getContext(),36));
		more.setPadding(dip2px(getContext(),16), 0, 0, 0);
		more.setBackgroundColor(Color.WHITE);
		more.setGravity(Gravity.CENTER_VERTICAL);
		more.setTextColor(Color.rgb(102, 102, 102)); //#666666
		more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		more.setLayoutParams(layoutParams2);
		more.setText(R.string.comment_btn_more);
		
		this.addView(titleText);
		if (list!=null&&list.size()>0) {
			
			List<NoMajorVO> vos = list;
			// subList is a view of the caller's list, not a copy. With five records, rows are
			// built for the first three and the more row is appended.
			if (list.size()>3) {
				vos = list.subList(0, 3);
			}
			for (final NoMajorVO vo : vos) {
				  View view;
	                // Type strings are matched exactly. Any value other than the three named ones
	                // goes to the generic four-field builder.
	                if("BNSOportunity".equals(type)) {
	                    view = this.handleBNSItem(vo);
	                } else if("CustomerEquipment".equals(type)){
	                	view = this.handleCustomerEquipmentListData(vo);
	                } else if("Contact".equals(type)){
	                	view = this.handleListData(vo);
	                } else{
	                	view = this.handleCFListData(vo);
	                }
				this.addView(view);
			}
			if (list.size()>3) {
				this.addView(more);
			}
		}else{

			TextView noData = new TextView(this.getContext());
			LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(this.getContext(),50));
			noData.setLayoutParams(p);
			noData.setText(R.string.tempNoData);
			noData.setTextColor(Color.parseColor("#999999"));
			noData.setGravity(Gravity.CENTER);
			noData.setBackgroundColor(Color.parseColor("#ffffff"));
			this.addView(noData);
		}
		// The listener is attached even when the more row is not added. It passes only the section
		// type, not a record.
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				event.onViewClick(type);

			}
		});
	}
	
    /**
     * Generic row: every item's display value is gathered in order, and each configure item may
     * grey the text. addValueToView then fills at most four fields, so rows with zero or more than
     * four items keep the layout's text.
     */
    private View handleCFListData(final NoMajorVO vo) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.objlist_four_item_cflist, null);
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        holder.nameTextView1 = (TextView)view.findViewById(R.id.typevalue1);
        holder.nameTextView2 = (TextView)view.findViewById(R.id.typevalue2);
        holder.nameTextView3 = (TextView)view.findViewById(R.id.typevalue3);
        holder.nameTextView4 = (TextView)view.findViewById(R.id.typevalue4);
        holder.image = (ImageView)view.findViewById(com.galnovex.utils.R.id.image);
        holder.imageflag = (ImageView)view.findViewById(R.id.imageflag);
        holder.imageflag.setBackgroundResource(R.drawable.contacts_cell_ic_impcontacts);
        
        List<String> values = new ArrayList<String>();
        String value = "";
        String name = "";
        List<Item> listItem = vo.getItemlist();
        if (listItem != null) {
            for (Item item : listItem) {
               value = item.getDisplayvalue();
               values.add(value);
            }
        }
        List<ConfigureItem> listConfigureItem = vo.getConfigureItemList();
        if (listConfigureItem != null) {
            for (ConfigureItem item : listConfigureItem) {
            	value = item.getConfigurevalue();
            	name = item.getConfigurename();
                setImageFlag(holder.nameTextView1, holder.nameTextView2, holder.nameTextView3, holder.nameTextView4, holder.imageflag, value, name);
            }
        }
        // Any exception from addValueToView is swallowed, so a failure here leaves the row partly
        // filled but still returned.
        try {
            addValueToView(values.size(), values, holder);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.onMainViewClickEvent(type, vo);
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

	/**
	 * Equipment row: the five fields take items 0 to 4 by position, and the fifth has the
	 * month-period string appended. Fields past the end of the item list are set empty.
	 */
	private View handleCustomerEquipmentListData(final NoMajorVO vo) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.objlist_five_item_customer, null);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView textView1 = (TextView)view.findViewById(R.id.typevalue1);
        TextView textView2 = (TextView)view.findViewById(R.id.typevalue2);
        TextView textView3 = (TextView)view.findViewById(R.id.typevalue3);
        TextView textView4 = (TextView)view.findViewById(R.id.typevalue4);
        TextView textView5 = (TextView)view.findViewById(R.id.typevalue5);
        List<View> listview = new ArrayList<View>();
        listview.add(textView1);
        listview.add(textView2);
        listview.add(textView3);
        listview.add(textView4);
        listview.add(textView5);
        List<Item> listItem = vo.getItemlist();
        for(int i=0;i<listview.size();i++){
        	TextView text = (TextView)listview.get(i);
        	try {
        		Item item = listItem.get(i);
        		if(i == 4){
        			text.setText(item == null ? "" : item.getDisplayvalue() + getResources().getString(R.string.month_period));
        		} else{
        			text.setText(item == null ? "" : item.getDisplayvalue());
        		}
			} catch (IndexOutOfBoundsException e) {
				text.setText("");
			}
        	
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onMainViewClickEvent(type, vo);
            }
        });
        return view;
    }
	
	/**
	 * Opportunity row, laid out like the opportunity list adapter's rows. Here, though, the
	 * nprobability item is taken out of the item list itself, so the remaining fields read from
	 * index 0 rather than 1.
	 */
	private View handleBNSItem(final NoMajorVO vo) {
        View view = View.inflate(getContext(), R.layout.item_customer_sub_bo_list, null);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView num = (TextView)view.findViewById(R.id.num);
        TextView name = (TextView)view.findViewById(com.galnovex.utils.R.id.name);
        //Java Code设置字体
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView state = (TextView)view.findViewById(R.id.state);
        state.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView day = (TextView)view.findViewById(R.id.day);
        TextView owner = (TextView)view.findViewById(R.id.owner);
        owner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        List<Item> items = vo.getItemlist();
        List<View> listview = new ArrayList<View>();
        listview.add(num);
        listview.add(name);
        listview.add(owner);
        listview.add(state);
        listview.add(day);
        Item p = null;
        for(int i=0;i<items.size();i++){
			Item item = items.get(i);
			if("nprobability".equals(item.getKey())){
				setNum(num, item,vo);
				p = item;
				listview.remove(num);
			}
		}
        // Removing p lets name take index 0 below. The removal acts on whatever list getItemlist
        // returned.
        if(p != null){
        	items.remove(p);
        }
        // Five views left means no nprobability item was found, so num is hidden and name, owner,
        // state, day fill from items 0 to 3. When the item was found, the same four fields read
        // items 0 to 3 after its removal.
        if(listview.size() == 5){
        	listview.remove(num);
        	num.setVisibility(View.GONE);
        }
        for(int i=0;i<listview.size();i++){
        	TextView text = (TextView)listview.get(i);
        	try {
				Item item = items.get(i);
	        	text.setText(item == null ? "" : item.getDisplayvalue());
			} catch (IndexOutOfBoundsException e) {
				text.setText("");
			}
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onMainViewClickEvent(type, vo);
            }
        });
        return view;
    } 
	
	/**
	 * Same rule as the list adapter's setNum. The percent text is always set and the color is
	 * black with no configure items; otherwise the last bostatus item picks one of two colors by
	 * whether its value is lessthan.
	 */
	private void setNum(TextView num, Item item, NoMajorVO vo){
		num.setText(item.getDisplayvalue()+ "%");
		List<ConfigureItem> list = vo.getConfigureItemList();
		if(null == list || list.size() == 0){
			num.setTextColor(Color.BLACK);
		} else{
			for(ConfigureItem i: list){
				String nameString = i.getConfigurename();
				String value = i.getConfigurevalue();
				if(!TextUtils.isEmpty(nameString) && "bostatus".equals(nameString)){
					if(value.equals("lessthan")){
						num.setTextColor(Color.parseColor("#00aaff"));
					} else{
						num.setTextColor(Color.parseColor("#21e29e"));
					}
				}
			}
		}
	}
	
	/**
	 * name collapses to itself only when it is sotype or botype, and to an empty string otherwise.
	 * For those two names, any value other than active greys all four text fields.
	 */
	private void setImageFlag(TextView nameTextView1, TextView nameTextView2, TextView nameTextView3, TextView nameTextView4, ImageView image, String value, String name){
		if(!TextUtils.isEmpty(name = (!TextUtils.isEmpty(name)) && ("sotype".equals(name) || "botype".equals(name)) ? name : "")){
			if(!value.equals("active")){
				nameTextView1.setTextColor(Color.rgb(175, 175, 175));
				nameTextView2.setTextColor(Color.rgb(175, 175, 175));
				nameTextView3.setTextColor(Color.rgb(175, 175, 175));
				nameTextView4.setTextColor(Color.rgb(175, 175, 175));
			}
		} 
	}
	
	
	/**
	 * Contact row: the second field is tinted, and a configure item mismaincontact with value Y
	 * sets the vip image. When type is not Contact, the vip image is hidden.
	 */
	private View handleListData(final NoMajorVO vo) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.objlist_four_item_customer, null);
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        holder.nameTextView1 = (TextView)view.findViewById(R.id.typevalue1);
        holder.nameTextView2 = (TextView)view.findViewById(R.id.typevalue2);
        holder.nameTextView3 = (TextView)view.findViewById(R.id.typevalue3);
        holder.nameTextView4 = (TextView)view.findViewById(R.id.typevalue4);
        holder.image = (ImageView)view.findViewById(com.galnovex.utils.R.id.image);
        holder.vip = (ImageView)view.findViewById(R.id.vipImage);
        if(!"Contact".equals(type)){
        	holder.vip.setVisibility(View.GONE);
        }
        holder.nameTextView2.setTextColor(Color.parseColor("#33aaff"));
        List<String> values = new ArrayList<String>();
        String value = "";
        String name = "";
        List<Item> listItem = vo.getItemlist();
        if (listItem != null) {
            for (Item item : listItem) { 
               value = item.getDisplayvalue();
               values.add(value);
            }
        }
        List<ConfigureItem> listConfigureItem = vo.getConfigureItemList();
        if (listConfigureItem != null) {
            for (ConfigureItem item : listConfigureItem) {
            	value = item.getConfigurevalue();
            	name = item.getConfigurename();
                setImageFlag(holder.nameTextView1, holder.nameTextView2, holder.nameTextView3, holder.nameTextView4, null, value, name);
                if("mismaincontact".equals(name) && "Y".equals(value)){
                	holder.vip.setImageResource(R.drawable.list_ic_name_vip);
                }
            }
        }
        try {
            addValueToView(values.size(), values, holder);
        } catch (Exception e) {
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onMainViewClickEvent(type, vo);
            }
        });
        return view;
    }

	class ViewHolder {
        TextView nameTextView1;
        TextView nameTextView2;
        TextView nameTextView3;
        TextView nameTextView4;
        TextView nameTextView5;
        ImageView image;
        ImageView imageflag;
        ImageView vip;
    }
	
	 /**
	  * Fills fields by count. With three values, fields 1 to 3 get values 0 to 2 and field 4 keeps
	  * its layout text. A count of zero or above four matches no case and sets nothing.
	  */
	 private void addValueToView(int size, List<String> values, ViewHolder holder) {
	        switch (size) {
	            case 1: {
	                holder.nameTextView1.setText(values.get(0));
	                return;
	            }
	            case 2: {
	                holder.nameTextView1.setText(values.get(0));
	                holder.nameTextView2.setText(values.get(1));
	                return;
	            }
	            case 3: {
	                holder.nameTextView1.setText(values.get(0));
	                holder.nameTextView2.setText(values.get(1));
	                holder.nameTextView3.setText(values.get(2));
	                return;
	            }
	            case 4: {
	                holder.nameTextView1.setText(values.get(0));
	                holder.nameTextView2.setText(values.get(1));
	                holder.nameTextView3.setText(values.get(2));
	                holder.nameTextView4.setText(values.get(3));
	            }
	        }
	    }

	/**
	 * Listener for the section: onViewClick comes from the more row with only the type, and
	 * onMainViewClickEvent comes from a record row with the type and that row's record.
	 */
	public interface onViewClick {
		public void onViewClick(String type);
		public void onMainViewClickEvent(String type,NoMajorVO vo);
	}




}
