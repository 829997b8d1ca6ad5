/*
 * Binds a list of CRM action records to list rows, each row built from one layout whose widgets
 * are cached in a holder kept as the view's tag. For each row, getView first hides every widget,
 * then walks the record's key/value items, and setValueWithKey fills and shows only the widgets
 * whose key it recognises. Image URLs fill up to three image slots in arrival order, using the
 * shared image loader prepared in the constructor.
 */
package wa.android.crm.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.yonyoucrm.R;

public class ActionListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so getCount and getView always read its current
     * contents.
     */
    private List<MajorObjectVO> visitItemList;
    private LayoutInflater inflater;
    private ImageLoader loader;
    private Context context;

    public ActionListAdapter(Context context, List<MajorObjectVO> list) {
        this.visitItemList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Runs the app's loader setup with this context before taking the ImageLoader singleton
        // that every row uses to display its images.
        ImageLoaderIniter.ImageLoaderInit(context);
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return visitItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return visitItemList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a new row pays for inflation and view lookups; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.action_list_view_item, null);
            viewHolder.record = (TextView) convertView.findViewById(R.id.record);
            viewHolder.name = (TextView) convertView.findViewById(com.galnovex.utils.R.id.name);
            viewHolder.time = (TextView) convertView.findViewById(com.galnovex.utils.R.id.time);
            viewHolder.action_name = (TextView) convertView.findViewById(R.id.action_name);
            viewHolder.owner = (TextView) convertView.findViewById(R.id.owner);
            viewHolder.images_ll = (LinearLayout) convertView.findViewById(R.id.images_ll);
            viewHolder.image = (ImageView) convertView.findViewById(com.galnovex.utils.R.id.image);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            viewHolder.adress = (ImageView) convertView.findViewById(R.id.adress);
            viewHolder.location = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything is hidden first because a recycled row keeps the visibility it had for its
        // previous record; without this, fields and images from another record would show through,
        // and the url slot search below would find no free slot.
        viewHolder.record.setVisibility(View.GONE);
        viewHolder.name.setVisibility(View.GONE);
        viewHolder.time.setVisibility(View.GONE);
        viewHolder.action_name.setVisibility(View.GONE);
        viewHolder.owner.setVisibility(View.GONE);
        viewHolder.images_ll.setVisibility(View.GONE);
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.image1.setVisibility(View.GONE);
        viewHolder.image2.setVisibility(View.GONE);
        viewHolder.adress.setVisibility(View.GONE);
        viewHolder.location.setVisibility(View.GONE);

        // A record with a null item list leaves the row with all widgets hidden.
        List<ObjectListItem> listItem = visitItemList.get(position).getObjectListItemList();
        if (listItem != null) {
            for (ObjectListItem item : listItem) {
                String value = item.getValue();
                String key = item.getKey();
                setValueWithKey(viewHolder,key,value);
            }
        }
        return convertView;
    }

    private void setValueWithKey(ViewHolder view , String key , String value){
        // Items with a null or empty key, or a key not listed here, are skipped; a repeated text
        // key overwrites the value set by its earlier item.
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("owner_user_name")) {  //头像，跟进人员 展示
                view.owner.setText(value);
                view.owner.setVisibility(View.VISIBLE);
            } else if (key.equals("pk_biz_type_vname")) {
                view.action_name.setText(value);
                view.action_name.setVisibility(View.VISIBLE);
            } else if (key.equals("pk_account_vname")) { //客户名称
                view.name.setText(value);
                view.name.setVisibility(View.VISIBLE);
            } else if (key.equals("visitsummarizes")) {  //拜访记录
                view.record.setText(value);
                view.record.setVisibility(View.VISIBLE);
            } else if (key.equals("starttime") || "tstarttime".equals(key)) { //计划时间
                try {
                    // Keeps only the first ten characters, so a value of the form yyyy-MM-dd HH:mm
                    // shows as yyyy-MM-dd; a null value shows as empty text.
                    view.time.setText(value == null ? "" : value.substring(0, 10));
                } catch (Exception e){
                    e.printStackTrace();
                    view.time.setText(value);
                }
                view.time.setVisibility(View.VISIBLE);
            }else if(key.equals("location") && !TextUtils.isEmpty(value)){
                view.location.setText(value);
                view.location.setVisibility(View.VISIBLE);
                view.adress.setVisibility(View.VISIBLE);
            }else if(key.equals("url")){
                // Each url takes the first slot that is still hidden: the first goes to image and
                // also shows the images_ll container, the second to image1, the third to image2,
                // and any further urls are dropped. image1 and image2 do not show images_ll
                // themselves, because they are only reached after image has already shown it.
                if(view.image.getVisibility() == View.GONE){
                    view.image.setVisibility(View.VISIBLE);
                    view.images_ll.setVisibility(View.VISIBLE);
                    loader.displayImage(value,view.image);
                }else if(view.image1.getVisibility() == View.GONE){
                    view.image1.setVisibility(View.VISIBLE);
                    loader.displayImage(value,view.image1);
                }else if(view.image2.getVisibility() == View.GONE){
                    view.image2.setVisibility(View.VISIBLE);
                    loader.displayImage(value,view.image2);
                }
            }
        }
    }

    /**
     * Caches the widget lookups for one row so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView name;
        TextView time;
        TextView action_name;
        TextView owner;
        TextView record;
        LinearLayout images_ll;
        ImageView image,image1,image2;
        ImageView adress;
        TextView location;
    }
}
