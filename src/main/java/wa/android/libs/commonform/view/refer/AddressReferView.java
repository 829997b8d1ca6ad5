/*
 * A form field that picks one level of an address hierarchy: country, province, city, region or
 * countryside, chosen by the item key. A click asks AddressProvider for the addresses below the
 * parent key that the previous level stored on groupView. The handler receives the list and opens
 * AddressReferActivity for a result. processResultIntent then stores the chosen id and name,
 * records the key on groupView and clears lower levels through setReferTOAddrEmpty. If related
 * items exist, it also has the activity update them. groupView's contryid, provinceContextid,
 * cityContextid and regionid are shared by all levels, so a lower level opens only after its
 * parent level holds a key.
 */
package wa.android.libs.commonform.view.refer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.AddressReferActivity;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.AddressListVO;
import wa.android.libs.commonform.data.AddressVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.ReferToItemVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.dataprovider.AddressProvider;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.view.AbsCommonFormView;

/**
 * 地址参照
 *
 */
public class AddressReferView extends AbsCommonFormView implements View.OnClickListener{

    //主view
    private View rootView = null;
    //空间 用于显示内容
    private TextView eView = null;
    //空间 参照编辑状态 和 查看态时显示按钮
    private ImageView rightArray;
    //联动字段
    private ArrayList<RelatedItemVO> relatedItemList = null;
    private ArchiveVO archive;
    /**
     * Chosen id and name; deleteRefer sets it to null, and a dialog result or setDefaultValue
     * fills it again.
     */
    private ReferCommonVO refer;

    /**
     * Passed on as the boolean mode != 1 when related fields are updated after a selection.
     */
    private int mode = 0;

    //参照返回的值的fomulaitem
    private String fomulasubmitkey = "";
    public AddressReferView(Context context, ElementDataVO viewAttribute, String pkOrg,int mode) {
        super(context, viewAttribute);
        this.mode = mode;
        // The item key and edit state that init reads come from viewAttribute, which the super
        // constructor receives.
        init(pkOrg);
        progressDlg = new ProgressDialog(context);
		progressDlg.setCancelable(false);
		progressDlg.setMessage(context.getString(R.string.Loading));
    }

    private void init(String pkOrg) {
        relatedItemList = viewAttribute.getRelatedItemList();
        rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer, null);
        setOnClickListener(this);
        addView(rootView);
        eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
        rightArray = (ImageView) rootView.findViewById(R.id.cf_view_right_array);
        // In read-only mode the arrow is hidden and the text greyed once here; only
        // setCommonViewEnable and showDelete bring the arrow back later.
        if(!isEdit()){
        	rightArray.setVisibility(View.GONE);
			eView.setTextColor(0xffb5b5b5);
        }
    }
    

    public void setCommonViewEnable(boolean enable) {
    	// The enable flag is written to viewAttribute as well as applied to the arrow.
    	viewAttribute.setEnable(enable);
    	if(enable){
    		rightArray.setVisibility(View.VISIBLE);
    	}else{
    		rightArray.setVisibility(View.GONE);
    	}
    }

    @Override
    public void deleteRefer() {
        rightArray.setVisibility(View.VISIBLE);
        // The key becomes "" rather than null, so getValue still takes the key branch and returns
        // a field holding an empty string.
        viewAttribute.setDefaultReferPK("");
        this.refer = null;
        setAddrInfo("");
        eView.setText("");
        // Empties the address levels below this one on groupView, after this level's own groupView
        // key was cleared by setAddrInfo("").
        groupView.setReferTOAddrEmpty(getItemKey());
        if(relatedItemList!=null){
            for (RelatedItemVO item : relatedItemList) {
                String relatedItemKey = item.getRelatedItemKey();
                AbsCommonFormView view = groupView.findViewByItemKey(relatedItemKey);
                if(view!=null){
                	// CFReferView fields are cleared with empty key and text; any other view gets
                	// its own item key as the key, empty text, and this view's upid.
                	if(view instanceof CFReferView){
                		CFReferView cfView = (CFReferView)view;
                		cfView.setDefaultValue("", "");
                	}else{
                		view.setDefaultValue(view.getItemKey(),"");
                		view.setUpid(upid);
                	}
                }
            }
        }
    }

    @Override
    public AbsFieldValue getValue() {
        String value = "";
        if (viewAttribute != null) {
            // A non-null stored key wins over refer; refer's id is used only while the key is
            // null, as it is right after processResultIntent clears it.
            if (viewAttribute.getDefaultReferPK() != null){
                value =viewAttribute.getDefaultReferPK();
            }else if (refer != null) {
	            value =refer.getId();
            }
        }
        // Returns null only when the chosen id is itself null; an empty id still yields a field
        // value.
        return value != null ? new FieldValueCommon(getItemKey(), value) : null;
    }

    public String getValueid() {
        // Same lookup as getValue, but returns the bare string.
        String value = "";
        if (viewAttribute != null) {
            if (viewAttribute.getDefaultReferPK() != null){
                value =viewAttribute.getDefaultReferPK();
            }else if (refer != null) {
                value =refer.getId();
            }
        }
        return value;
    }

    @Override
    public void setDefaultValue(String defaultPk, String defaultString) {
        viewAttribute.setDefaultReferPK(defaultPk);
        if (refer != null) {
        	refer.setId(defaultPk);
        } else {
        	// refer is created on demand, so after this call getValue and getValueid report
        	// defaultPk.
        	refer = new ReferCommonVO();
        	refer.setId( defaultPk);
        }
        eView.setText(defaultString);
        // Storing the key on groupView is what later lets the next level's click open its list.
        setAddrInfo(defaultPk);
        showDelete();
    }

    /**
     * 按当前 itemKey 把地址主键记到 groupview 上，供下一级地址参照使用
     * @param defaultPk 地址主键
     */
    private void setAddrInfo(String defaultPk) {
        // Countryside is the last level and nothing reads a key for it, so it gets no branch here.
        if (getItemKey().equals("pk_country_name")) {
            groupView.contryid = defaultPk;
        } else if (getItemKey().equals("pk_province_name")) {
            groupView.provinceContextid = defaultPk;
        } else if (getItemKey().equals("pk_city_name")) {
            groupView.cityContextid = defaultPk;
        } else if (getItemKey().equals("pk_region_name")) {
            groupView.regionid = defaultPk;
        }
    }

    @Override
    public void setTitle(String title) {
    	TextView textView = (TextView)findViewById(R.id.cfViewName);
    	textView.setText(title);
        super.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Editing requires a CommonFormActivity context; each level sends its parent key plus the
        // country key, country sends two empty strings, and an empty parent key makes the click do
        // nothing.
        getFocus(rootView);
        if (isEdit()) {
            CommonFormActivity formActivity = (CommonFormActivity)getContext();
            formActivity.getFunInfo();
            if (getItemKey().equals("pk_country_name")) {
                getAddress("", "");
            } else if (getItemKey().equals("pk_province_name")) {
                if (groupView.contryid != null && !groupView.contryid.equals("")) {
                    getAddress(groupView.contryid, groupView.contryid);
                }
            } else if (getItemKey().equals("pk_city_name")) {
                if (groupView.provinceContextid != null && !groupView.provinceContextid.equals("")) {
                    getAddress(groupView.provinceContextid, groupView.contryid);
                }
            } else if (getItemKey().equals("pk_region_name")) {
                if (groupView.cityContextid != null && !groupView.cityContextid.equals("")) {
                    getAddress(groupView.cityContextid, groupView.contryid);
                }
            } else if (getItemKey().equals("pk_countryside_name")) {
                if (groupView.regionid != null && !groupView.regionid.equals("")) {
                    getAddress(groupView.regionid, groupView.contryid);
                }
            }
        }
    }
    
    /**
     * Shown when a request starts and dismissed in each handled reply case.
     */
    private ProgressDialog progressDlg;
    Handler handler = new Handler() {
      	public void handleMessage(Message msg) {
      		// Codes: 0 carries the address list under "addresslist", -10 is a network error, 4 and
      		// 5 carry an ExceptionEncapsulationVO whose first message is shown as a toast.
      		switch(msg.what)
      		{
      			case 0:
      			{
      				Map map = (Map) msg.obj;
    	  			AddressListVO addlist = (AddressListVO)map.get("addresslist");
    	  			CommonFormActivity formActivity = (CommonFormActivity)getContext();
    	  			Intent i = new Intent(getContext(), AddressReferActivity.class);
    	  			i.putExtra("titlename",viewAttribute.getItemName());
    				i.putExtra("addresslist", addlist);
    				// This view's id is used as the request code for the address dialog.
    				formActivity.startActivityForResult(i,AddressReferView.this.getId());
      				progressDlg.dismiss();
      				break;
      			}

    			case -10:
    			{
    				Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    				progressDlg.dismiss();
    	  			break;
    			}
    			case 4:
    			{
    				Map map = (Map) msg.obj;
    	  			ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)map.get("exception");
    	  			Toast.makeText(getContext(), (CharSequence)ex.getMessageList().get(0), Toast.LENGTH_SHORT).show();
    	  			progressDlg.dismiss();
    				break;
    			}
    			case 5:
    			{
    				Map map = (Map) msg.obj;
    	  			ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)map.get("flagexception");
    	  			Toast.makeText(getContext(), (CharSequence)exflge.getFlagmessageList().get(0), Toast.LENGTH_SHORT).show();
    	  			progressDlg.dismiss();
    				break;
    			}
      		}
      	}

    };
    private void getAddress(String contextid,String contryid){
    	progressDlg.show();
        CommonFormActivity formActivity = (CommonFormActivity)getContext();
        // The provider reports back through handler, so the result arrives on the UI thread as the
        // messages handled above.
        AddressProvider addp = new AddressProvider(formActivity,handler, 0);
        addp.getLowerLevelAddressReferTo(contextid, contryid,
                CommonFormActivity.AddressActiontype);
    }
    @Override
    public void processResultIntent(Intent data, int resultCode) {
        boolean isSelected = true;
        ReferToItemVO referToItem = new ReferToItemVO();

        // Result code 7 with an "address" extra replaces refer; 7 without it skips the update of
        // this and related fields, and any other code keeps the previous refer and reapplies it.
        if (7 == resultCode) {
            AddressVO major = (AddressVO) data.getSerializableExtra("address");
            if (major != null) {
                refer = new ReferCommonVO();
                refer.setId(major.getId());
                refer.setName(major.getName());
            }else{
            	isSelected = false;//没有返回地址数据时，不给联动的文本框赋值
            }
        }
        // With the key cleared, getValue falls back to refer until setDefaultValue stores the new
        // key, and when nothing is selected it stays null.
        viewAttribute.setDefaultReferPK(null);
        if (refer != null && isSelected) {
            setDefaultValue(refer.getId(), refer.getName());
            // Copies the selection to fields with the same key, then empties lower address levels
            // so a new parent cannot keep stale children.
            groupView.setSamekeyValue(getItemKey(), refer.getId(),refer.getName(), groupView.isIsheaderGroupView());
            /* 选中地址参照后调用此方法 ****/
            groupView.setReferTOAddrEmpty(getItemKey());
            if (this.relatedItemList != null && relatedItemList.size() > 0) {
                CommonFormActivity cformActivity = (CommonFormActivity)getContext();
                referToItem.setReferto(viewAttribute.getReferTo());
                referToItem.setPkvalue(refer.getId());
                referToItem.setItemkey(getItemKey());
                List<String> list = new ArrayList<String>();
                for (RelatedItemVO related : relatedItemList) {
                    // Each related item's path is sent so the activity can update those fields for
                    // the selected key.
                    list.add(related.getRelatedPathString());
                }
                referToItem.setRelatedpathlist(list);
                cformActivity.getBReferRelated(referToItem,mode != 1,null,groupView);
            }
        }
        showDelete();
    }

    private void showDelete() {
    	// A null value counts as empty.
    	boolean realValueEmpty;
    	if (getValue() == null) {
			realValueEmpty = true;
		} else {
			realValueEmpty = getValue().getRealValueEmpty();
		}
    	// Example: a nullable, enabled, editable field holding a key hides the arrow; a field that
    	// cannot be null keeps it; read-only fields are left unchanged.
    	if(isCanNull() && !realValueEmpty&&isEdit()&&isEnabled()){//可以为空、有值、编辑态下，隐藏右箭头 
    		rightArray.setVisibility(View.GONE);
    	}else if(isEdit()){
    		rightArray.setVisibility(View.VISIBLE);
    	}
    }

    public ArrayList<RelatedItemVO> getRelatedItemList() {
        return relatedItemList;
    }

    public void setRelatedItemList(ArrayList<RelatedItemVO> relatedItemList) {
        this.relatedItemList = relatedItemList;
    }

    public ArchiveVO getRefer() {
    	// Stamps the current referTo onto archive before returning it; a null archive is returned
    	// as is.
    	if(this.archive != null){
    		this.archive.setReferto(this.viewAttribute.getReferTo());
    	}
    	return this.archive;
    }

    public void setRefer(ReferCommonVO refer) {
        this.refer = refer;
    }

    public String getFomulasubmitkey() {
        return fomulasubmitkey;
    }

    public void setFomulasubmitkey(String fomulasubmitkey) {
        this.fomulasubmitkey = fomulasubmitkey;
    }

	@Override
	public void refresh() {
        this.setDefaultValue(viewAttribute.getDefaultReferPK(), viewAttribute.getDefaultValue());
	}
}
