/*
 * Represents one node of a filter-option tree: an id, a name, an optional list of child nodes of
 * the same type and a local selected flag. setAttributes builds the tree from nested maps by
 * calling itself on each child map under "filterdata".
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterDataVO implements Serializable{
	
	private String id;
	private String name;
	private List<FilterDataVO> filterdata;
	private boolean mIsSelected;
	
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
	 * A null map does nothing. When "filterdata" is absent, any children set earlier are kept,
	 * while id and name are overwritten even when their entries are missing.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			this.setId((String)mapvalue.get("id"));
			this.setName((String)mapvalue.get("name"));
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
		}
		
	}
	
}
