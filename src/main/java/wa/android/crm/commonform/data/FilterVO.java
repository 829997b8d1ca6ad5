/*
 * Describes one filter: its id, name, display type, single-select flag and its options.
 * setAttributes fills these from a response map, building the option tree through
 * FilterDataVO.setAttributes. From the same option maps it also builds a ParamItem list.
 * mIsSelected is only changed through setSelected and is never read from the map.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class FilterVO implements Serializable {
    private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String showtype;
	/**
	 * Kept as the raw string from the map; nothing here turns it into a boolean.
	 */
	private String issingleselected;
	
	private List<FilterDataVO> filterdata;
	
	private boolean mIsSelected;
	private List<ParamItem> paramitemlist;

	public FilterVO() {
    }
    
    public FilterVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowtype() {
		return showtype;
	}
	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getIssingleselected() {
		return issingleselected;
	}
	public void setIssingleselected(String issingleselected) {
		this.issingleselected = issingleselected;
	}

	public List<FilterDataVO> getFilterdata() {
		return filterdata;
	}

	public void setFilterdata(List<FilterDataVO> filterdata) {
		this.filterdata = filterdata;
	}
	
	public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

	/**
	 * A null map leaves the object unchanged. Scalar fields are always overwritten, while both
	 * lists are replaced only when "filterdata" is present.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			this.setId((String)mapvalue.get("id"));
			this.setName((String)mapvalue.get("name"));
			this.setShowtype((String)mapvalue.get("showtype"));
			this.setIssingleselected((String)mapvalue.get("issingleselected"));
			List<Map> tempfilterdata  = (List<Map>)mapvalue.get("filterdata");
			if (tempfilterdata != null) {
				List<FilterDataVO> filterdatalist = new ArrayList<FilterDataVO>();
				for (Map map : tempfilterdata) {
					FilterDataVO filterdataVO = new FilterDataVO();
					filterdataVO.setAttributes(map);
					filterdatalist.add(filterdataVO);
				}
				this.setFilterdata(filterdatalist);
			}
			
			// The parameter items come from the same "filterdata" entries as the options, so both
			// lists have one element per option map. For example, three option maps give three
			// FilterDataVO and three ParamItem.
			List<Map> temparamlist  = (List<Map>)mapvalue.get("filterdata");
			if (temparamlist != null) {
				List<ParamItem> paramitems = new ArrayList<ParamItem>();
				for (Map map : temparamlist) {
					ParamItem item = new ParamItem();
					item.setAttributes(map);
					paramitems.add(item);
				}
				this.setParamitemlist(paramitems);
			}
		}
		
	}
}
