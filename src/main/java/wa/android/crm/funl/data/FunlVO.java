/*
 * Represents one funnel stage (its name, id and column list) and builds a list of stages from a
 * decoded server reply. decode makes one FunlVO per map in the input, in input order, and hands
 * each stage's "stageitem" list to FunlColumnVO.decode.
 */
package wa.android.crm.funl.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 *Funl配置信息的数据bean定义
 */
public class FunlVO {
	private String stagename;
	private String stageid;
	private ArrayList<FunlColumnVO> columns;
	public String getStagename() {
		return stagename;
	}
	public void setStagename(String stagename) {
		this.stagename = stagename;
	}
	public String getStageid() {
		return stageid;
	}
	public void setStageid(String stageid) {
		this.stageid = stageid;
	}
	public ArrayList<FunlColumnVO> getColumns() {
		return columns;
	}
	public void setColumns(ArrayList<FunlColumnVO> columns) {
		this.columns = columns;
	} 
	/**
	 * A missing "stagename" or "stageid" leaves that field null. The "stageitem" entry is passed
	 * on unchecked, so if it is absent, FunlColumnVO.decode iterates null and throws
	 * NullPointerException.
	 */
	public static ArrayList<FunlVO> decode(List<?> data){
		ArrayList<FunlVO> list = new ArrayList<FunlVO>();
		for(Object obj: data)
		{
			Map<?, ?> map = (Map<?, ?>)obj;
			String stagename = (String)map.get("stagename");
			String stageid = (String)map.get("stageid");
			ArrayList<FunlColumnVO> selectlist =FunlColumnVO.decode((List<?>)map.get("stageitem"));
			FunlVO vo = new FunlVO();
			vo.setStageid(stageid);
			vo.setStagename(stagename);
			vo.setColumns(selectlist);
			list.add(vo);
		}
		return list;
		 
		
	}

}
