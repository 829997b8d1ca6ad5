/*
 * Keeps a persisted, most-recent-first history of up to 50 share targets in the private
 * shareHistory preferences. The constructor loads keys shareto49 down to shareto0 into a list, so
 * the oldest sits at index 0 and the newest at the end. Additions move an entry to the end or
 * append it there, evicting from the front. Both public add methods then rewrite every key so that
 * shareto0 holds the newest entry, and getSaveList reads the list back newest first.
 */
package wa.android.crm.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.schedule.data.ShareToShowVO;

public class ShareHistoryUtil {
	/**
	 * Each entry is group id, target id and name joined by commas; absent keys load as null, so
	 * right after construction the list holds exactly 50 slots.
	 */
	private List<String> history;
	private Context context;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	public ShareHistoryUtil(Context context) {
		history = new ArrayList<String>();
		this.context = context;
		sharedPreferences = context.getSharedPreferences("shareHistory",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		for(int i = 49;i>=0;i--){
			history.add(sharedPreferences.getString("shareto"+i, null));
		}
	}
	
	private void addItemVO(ShareToShowVO shareToShowVO){

		String str = "";
		// Items missing any of the three fields are ignored and leave the history unchanged.
		if(shareToShowVO != null && shareToShowVO.getSharegroupid() != null
				&& shareToShowVO.getSharetoid() != null && shareToShowVO.getSharetoname() != null){
			String value = shareToShowVO.getSharegroupid() + ","+shareToShowVO.getSharetoid()+","+shareToShowVO.getSharetoname();
			//遍历history，如果有重复的则删除，没有则继续;	
			for(String item : history){
	    		if (item != null && item.equals(value)) {
					str = item;
				}
	    	}
			 history.remove(str);
			 // Removing a duplicate leaves 49 entries, so nothing is evicted; otherwise the oldest
			 // slot at index 0 is dropped to keep the count at 50.
			 if(history.size() == 50){
				 history.remove(0);
			 }
			 history.add(value);
		}
	}
	
	/**添加集合
	 * @param list
	 */
	public void addList(List<ShareToShowVO> list){
		for(ShareToShowVO sharetoshow : list){
			addItemVO(sharetoshow);
		}
		// The store is cleared and rewritten in full; index i goes to key shareto(size-1-i), so
		// with 50 entries index 49 becomes shareto0 and index 0 becomes shareto49.
		editor.clear();
		for(int i = 0;i<history.size();i++){
    		String value = history.get(i);
    		editor.putString("shareto"+(history.size()-1-i), value);
    	}
		// commit writes synchronously, so a new instance built afterwards loads the updated order.
		editor.commit();
	}
	
	/**添加单个数据
	 * @param sharetoshow
	 */
	public void addItem(ShareToShowVO sharetoshow){
		addItemVO(sharetoshow);
		editor.clear();
		for(int i = 0;i<history.size();i++){
    		String value = history.get(i);
    		editor.putString("shareto"+(history.size()-1-i), value);
    	}
		editor.commit();
		
	}
	
	/**获取保存的历史
	 * @return
	 */
	public List<ShareToShowVO> getSaveList(){
		List<ShareToShowVO> list = new ArrayList<ShareToShowVO>();
		// Walks from the end so the newest comes first; null slots and values with fewer than
		// three comma parts are skipped, and every returned item starts unselected.
		for(int i = history.size() - 1; i >= 0; i--){
			String value = history.get(i);
			if(value != null){
				String[] valueitem = value.split(",");
				if(valueitem.length >= 3){
					ShareToShowVO shareToShow = new ShareToShowVO();
					shareToShow.setSharegroupid(valueitem[0]);
					shareToShow.setSharetoid(valueitem[1]);
					shareToShow.setSharetoname(valueitem[2]);
					shareToShow.setIsselected(false);
					list.add(shareToShow);
				}
			}
		}
		
	
		
		return list;
	}
}
