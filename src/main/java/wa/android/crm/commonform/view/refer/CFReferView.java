/*
 * Shows a form field whose value is picked on another screen rather than typed. A tap opens a
 * picker activity chosen by the field's item key, or hands the view to the hosting
 * CommonFormActivity for its generic refer, and the picker's answer comes back through
 * processResultIntent. The selection is held twice, as an ArchiveVO (archive) and a ReferCommonVO
 * (refer); setRefer and setDefaultValue keep their ids and names in step, while getValue reads
 * archive and getValueid reads refer. Choosing or clearing a value spreads through the shared
 * groupView: fields in the effected filter are cleared, related items are refetched or blanked,
 * and the country, province, city and region ids that chain the address pickers are stored there.
 * Address levels must be picked top-down, because each lower picker opens only after the level
 * above has left a non-empty id in groupView.
 */
package wa.android.crm.commonform.view.refer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.activity.NewAddressReferActivity;
import wa.android.crm.commonform.activity.ReferEventListActivity;
import wa.android.crm.commonform.activity.UserListActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.data.UserVO;
import wa.android.crm.commonform.dataprovider.AddressProvider;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFEditDoubleView;
import wa.android.crm.schedule.data.DayEventVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.refer.ReferCommonVO;
import wa.android.nc631.message.activity.PersonListActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class CFReferView extends AbsCommonFormView implements View.OnClickListener {

    private View rootView = null;
    private TextView eView = null;
    private ImageView rightArray;

    private ArrayList<RelatedItemVO> relatedItemList = null;

    /**
     * Creation mode; only the value 1 is tested, and it makes processResultIntent ask for related
     * items with isheader false.
     */
    private int mode = 0;

    /**
     * init runs before progressDlg exists, so nothing reached from init may show the dialog. The
     * dialog cannot be cancelled, so the user waits until handler answers the address request.
     */
    public CFReferView(Context context, ElementDataVO viewAttribute, String pkOrg, int mode) {
        super(context, viewAttribute);

        this.mode = mode;
        init(pkOrg);
        progressDlg = new ProgressDialog(context);
        progressDlg.setCancelable(false);
        progressDlg.setMessage(context.getString(com.galnovex.utils.R.string.Loading));

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Converts 48 dp to pixels for the minimum row height, e.g. density 2.0 gives 96 px.
        float unit = getResources().getDisplayMetrics().density;
        setMinimumHeight(((int) (48.0F * unit)));

    }

    private void init(String pkOrg) {
        relatedItemList = this.viewAttribute.getRelatedItemList();

        rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer, null);
        // The view registers itself as its own click listener, so a tap anywhere on the row
        // reaches onClick.
        this.setOnClickListener(this);
        this.addView(rootView);

        eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
        rightArray = (ImageView) rootView.findViewById(R.id.cf_view_right_array);

        // A read-only field hides the arrow and gets the same fixed text colour that
        // setCommonViewEnable uses for a disabled field.
        if (!isEdit()) {
            rightArray.setVisibility(View.INVISIBLE);
            eView.setTextColor(0xffb5b5b5);
        }
    }

    /**
     * Enabling only shows the arrow; the text colour is changed only on the disabling branch.
     */
    public void setCommonViewEnable(boolean enable) {
        viewAttribute.setEnable(enable);
        if (enable) {
            rightArray.setVisibility(View.VISIBLE);
        } else {
            rightArray.setVisibility(View.INVISIBLE);
            eView.setTextColor(0xffb5b5b5);
        }
    }

    /**
     * Empties the stored key and both selection holders, then cascades: related fields are
     * blanked, formula listeners are told, and every field in the effected filter runs its own
     * deleteRefer, which can in turn clear a further chain of dependent fields.
     */
    public void deleteRefer() {
        viewAttribute.setDefaultReferPK("");
        viewAttribute.defaultReferPK = "";
        refer = null;
        archive = null;
        // An empty string, not null, is passed so the matching groupView address id is reset to
        // "", which keeps the next-level address picker from opening until a new value is chosen.
        setAddrInfo("");
        eView.setText("");
        groupView.setReferTOAddrEmpty(getItemKey());
        if (relatedItemList != null) {
            for (RelatedItemVO item : relatedItemList) {
                String relatedItemKey = item.getRelatedItemKey();
                AbsCommonFormView view = groupView.findViewByItemKey(relatedItemKey);
                if (view != null) {
                    // Related refer fields are emptied through setDefaultValue, which also resets
                    // their archive, refer and text; other fields get an empty value under their
                    // own item key and this view's upid.
                    if (view instanceof CFReferView) {
                        ((CFReferView) view).setDefaultValue("", "");
                    } else {
                        view.setDefaultValue(view.getItemKey(), "");
                        view.setUpid(upid);
                        // For the vctcode_name field, setEdited(true) is also called on the
                        // related double fields vbdef3 and vbdef7 after they are blanked.
                        if (TextUtils.equals("vctcode_name", itemKey) && view instanceof CFEditDoubleView
                                && (TextUtils.equals("vbdef3", relatedItemKey) || TextUtils.equals("vbdef7", relatedItemKey))) {
                            ((CFEditDoubleView) view).setEdited(true);
                        }
                    }

                }

            }
        }
        if (isFomulaItem) {
            // After the clear, getValueid finds refer null and the stored key "", so the formula
            // listener receives an empty id.
            submitFomulaInterface.handleEditTextChange(getValueid(), getItemKey(), getPosition(), false);
        }

        rightArray.setVisibility(View.VISIBLE); 

        if (viewAttribute.getEffectedFilter() != null) {
            List<FomulaItem> effectedlist = viewAttribute.getEffectedFilter().getEffectedlist();
            if (effectedlist != null && effectedlist.size() > 0) {
                for (FomulaItem item : effectedlist) {
                    // Each effected field is cleared through its own deleteRefer, so a chain of
                    // dependent refer fields empties in one pass.
                    groupView.findViewByItemKey(item.getItemkey()).deleteRefer();
                }
            }
        }
    }

    /**
     * Packs the field for saving under the keys setMapValue reads back: value comes from getValue
     * (archive id, else the stored key, else ""), and refer is the archive stamped with its
     * referto by getRefer.
     */
    public HashMap getMapValue() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemkey", getItemKey());
        if (getValue() != null) {
            map.put("value", getValue().getValue());
        } else {
            map.put("value", archive.getName());
        }
        map.put("viewAttribute", viewAttribute);
        map.put("refer", getRefer());
        return map;
    }

    public void setMapValue(Map map) {

        // A stored archive is copied into a new archive with its id and name. Only when no
        // archive is stored is the plain value used.
        if (map != null && map.get("refer") != null) {
            ArchiveVO source = (ArchiveVO) map.get("refer");
            // archive is dropped first so setDefaultValue builds a new ArchiveVO instead of
            // writing the id and name into the one currently held.
            archive = null;
            setDefaultValue(source.getId(), source.getName());
        } else if (map != null && map.get("value") != null) {
            // A plain value is shown with a null id, so afterwards getValue yields an empty string
            // while the text still displays.
            setDefaultValue(null, map.get("value").toString());
        }

        if (map != null && map.get("viewAttribute") != null) {
            setViewAttribute((ElementDataVO) map.get("viewAttribute"));
        }
    }

    public AbsFieldValue getValue() {
        String value = "";
        if (viewAttribute != null) {

            // The id is taken from archive first, then from the attribute's defaultReferPK, else
            // "". value never becomes null here, so a FieldValueCommon is always returned.
            if (archive != null && archive.getId() != null) {
                value = archive.getId();
            } else if (viewAttribute.getDefaultReferPK() != null) {
                value = viewAttribute.getDefaultReferPK();
            }
        }
        return value != null ? new FieldValueCommon(getItemKey(), value) : null;
    }

    public String getValueid() {
        String value = "";
        if (viewAttribute != null) {

            // Same fallback as getValue but reads refer; processResultIntent can fill refer alone
            // until setDefaultValue brings archive back in step.
            if (refer != null && refer.getId() != null) {
                value = refer.getId();
            } else if (viewAttribute.getDefaultReferPK() != null) {
                value = viewAttribute.getDefaultReferPK();
            }
        }
        return value;
    }

    /**
     * Stores the key, writes id and name into archive (creating it on first use), syncs refer
     * through setRefer and shows the name. A comma-separated name is shown one part per line:
     * "A,B,C" becomes "A\nB\nC" with 3 lines; an empty or null name keeps the previous line count.
     */
    public void setDefaultValue(String defaultPk, String defaultString) {
        viewAttribute.setDefaultReferPK(defaultPk);
        if (archive == null) {
            archive = new ArchiveVO();
        }
        archive.setId(defaultPk);
        archive.setName(defaultString);

        setRefer(archive);

        if (defaultString != null && (!defaultString.equals(""))) {
            String[] defaultStrList = defaultString.split(",");
            if (defaultStrList.length > 1) {
                String str = defaultStrList[0];
                for (int i = 1; i < defaultStrList.length; i++) {
                    str = str + "\n" + defaultStrList[i];
                }
                defaultString = str;
            }
            eView.setLines(defaultStrList.length);
        }

        eView.setText(defaultString);
        setAddrInfo(defaultPk);

    }

    private void setAddrInfo(String defaultPk) {
        // Only the four address item keys write into groupView. A null key leaves the stored id
        // untouched and an empty one clears it, which is how deleteRefer blocks the lower pickers.
        if (getItemKey().equals("pk_country_name") && (defaultPk != null)) {
            groupView.contryid = defaultPk;
        } else if (getItemKey().equals("pk_province_name") && (defaultPk != null)) {
            groupView.provinceContextid = defaultPk;
        } else if (getItemKey().equals("pk_city_name") && (defaultPk != null)) {
            groupView.cityContextid = defaultPk;
        } else if (getItemKey().equals("pk_region_name") && (defaultPk != null)) {
            groupView.regionid = defaultPk;
        }
    }

    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.cfViewName);
        textView.setText(title);
        super.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Picker choice by item key, tested in this order: owner_user_name on object type "5"
        // opens the user list for the function's org; the address keys ask the server for the next
        // level under the parent id held in groupView and do nothing when that id is empty;
        // pk_schedule_name opens the event list; owner_user_name otherwise opens a single-choice
        // person list; any other key goes to the generic refer. Each picker is started with
        // getId() as its request code.
        getFocus(rootView);
        if (isEdit()) {

            CommonFormActivity formActivity = (CommonFormActivity) this.getContext();
            FunInfoVO funInfo = formActivity.getFunInfo();

            if (getItemKey().equals("owner_user_name") && "5".equals(formActivity.getObjectType())) {
                Intent i = new Intent(getContext(), UserListActivity.class);
                i.putExtra("orgid", funInfo.getOrgid());
                formActivity.startActivityForResult(i, getId());
            } else if (getItemKey().equals("pk_country_name")) {
                // The country level has no parent, so both the context id and the country id are
                // empty.
                getAddress("", "");
            } else if (getItemKey().equals("pk_province_name")) {
                if ((groupView.contryid != null) && (!groupView.contryid.equals("")))
                    getAddress(groupView.contryid, groupView.contryid);
            } else if (getItemKey().equals("pk_city_name")) {
                if ((groupView.provinceContextid != null) && (!groupView.provinceContextid.equals("")))
                    getAddress(groupView.provinceContextid, groupView.contryid);
            } else if (getItemKey().equals("pk_region_name")) {
                // Every address level below country passes its parent id plus the country id held
                // in groupView.
                if ((groupView.cityContextid != null) && (!groupView.cityContextid.equals("")))
                    getAddress(groupView.cityContextid, groupView.contryid);
            } else if (getItemKey().equals("pk_countryside_name")) {
                if ((groupView.regionid != null) && (!groupView.regionid.equals("")))
                    getAddress(groupView.regionid, groupView.contryid);
            } else if (getItemKey().equals("pk_schedule_name")) {
                Intent i = new Intent(getContext(), ReferEventListActivity.class);
                formActivity.startActivityForResult(i, getId());
            } else if (getItemKey().equals("owner_user_name")) {
                Intent intent = new Intent(getContext(), PersonListActivity.class);
                intent.putExtra("single", true);
                intent.putExtra("savedkey", "owner_user_name");
                formActivity.startActivityForResult(intent, getId());
            } else {
                // Tree refer decision: the id list starts from the saved TreeReferIds preference
                // and is replaced by the template's referencetree parameter when one exists. The
                // flag is set when this item key is one of the comma-separated ids; e.g. ids
                // "a,pk_x_name" with key pk_x_name sets isTreeRefer true.
                formActivity.isTreeRefer = false;
                String ids = PreferencesUtil.readPreference(getContext(), "TreeReferIds");
                if (formActivity.templateVO != null) {
                    List<ParamItem> paramitemlist = formActivity.templateVO.getParamitemlist();
                    if (paramitemlist != null && paramitemlist.size() > 0) {
                        for (ParamItem paramItem : paramitemlist) {
                            if (TextUtils.equals("referencetree", paramItem.getId())) {
                                if (!TextUtils.equals(paramItem.getValue(), ids)) {
                                    ids = paramItem.getValue();
                                }
                                break;
                            }
                        }
                    }
                }
                if (ids.contains(",")) {
                    String[] split = ids.split(",");
                    for (String s : split) {
                        if (s.equals(getItemKey())) {
                            formActivity.isTreeRefer = true;
                            break;
                        }
                    }
                } else {
                    if (ids.equals(getItemKey())) {
                        formActivity.isTreeRefer = true;
                    }
                }

                // The activity receives this view itself, so the generic refer works against this
                // field.
                formActivity.getCommonRefer(this);
            }

        }
    }

    private void getAddress(String contextid, String contryid) {
        // Shows the blocking dialog and starts an AddressProvider request whose answer arrives on
        // handler; each of the four message codes it handles dismisses the dialog.
        progressDlg.show();
        CommonFormActivity formActivity = (CommonFormActivity) this.getContext();
        AddressProvider addp = new AddressProvider(formActivity, handler);
        addp.getLowerLevelAddressReferTo(contextid, contryid); 
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * view. Code 0 opens the address list screen; codes 4 and 5 toast the first entry of the
     * exception's message list or flag message list; -10 toasts the network error text.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    AddressListVO addlist = (AddressListVO) ((Map) msg.obj).get("addresslist");
                    CommonFormActivity formActivity = (CommonFormActivity) getContext();
                    Intent i = new Intent(getContext(), NewAddressReferActivity.class);
                    i.putExtra("titlename", CFReferView.this.viewAttribute.getItemName());
                    i.putExtra("addresslist", addlist);
                    // The address screen is started with this view's id as request code, the same
                    // as the other pickers.
                    formActivity.startActivityForResult(i, getId());
                    progressDlg.dismiss();
                    break;
                //exception
                case 4:
                    ExceptionEncapsulationVO exceptionEncapsulationVO = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
                    Toast.makeText(getContext(), exceptionEncapsulationVO.getMessageList().get(0), Toast.LENGTH_SHORT).show();

                    progressDlg.dismiss();
                    break;
                case 5:
                    ExceptionEncapsulationVO exceptionEncapsulationVO2 = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");

                    Toast.makeText(getContext(), exceptionEncapsulationVO2.getFlagmessageList().get(0), Toast.LENGTH_SHORT).show();

                    progressDlg.dismiss();
                    break;

                case -10:
                    Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    progressDlg.dismiss();
                    break;

            }
        }
    };

    private ProgressDialog progressDlg;

    /**
     * Reads the picker's answer by resultCode, each branch filling refer (for 3 and 7 also
     * archive) from its own extra. An empty answer clears the field for codes 3 and 31 through
     * deleteRefer and for the other codes only marks nothing selected. A selection is then
     * committed through setDefaultValue and spread to same-key fields, effected fields and related
     * items.
     */
    public void processResultIntent(Intent data, int resultCode) {
        boolean isSelected = true;
        ReferToItemVO referToItem = new ReferToItemVO();
        if (3 == resultCode) {
            archive = (ArchiveVO) data.getSerializableExtra("refervalue");

            // Code 3 carries one ArchiveVO under "refervalue"; an archive with an empty id counts
            // as a clear, not a choice.
            if (archive != null && !TextUtils.isEmpty(archive.getId())) { 
                refer = new ReferCommonVO();
                refer.setId(archive.getId());
                refer.setName(archive.getName());
                eView.setText(refer.getName());
            } else {
                isSelected = false;
                deleteRefer();
            }

        } else if (5 == resultCode) {
            //owner_user_name
            List<UserVO> userlist = (List<UserVO>) data.getSerializableExtra("userlist");
            // Only the first user in the returned list is taken.
            if (userlist != null && userlist.size() > 0) {
                UserVO user = userlist.get(0);
                eView.setText(user.getName());
                refer = new ReferCommonVO();
                refer.setId(user.getId());
                refer.setName(user.getName());
            } else {
                isSelected = false;
            }
        } else if (7 == resultCode) {

            //   address				
            AddressVO address = (AddressVO) data.getSerializableExtra("address");
            // Code 7 sets both holders but not the text; the name is shown later when
            // setDefaultValue commits it.
            if (address != null) {
                refer = new ReferCommonVO();
                refer.setId(address.getId());
                refer.setName(address.getName());

                archive = new ArchiveVO();
                archive.setId(address.getId());
                archive.setName(address.getName());
            } else {
                isSelected = false;
            }

        } else if (8 == resultCode) {
            //dayevent
            DayEventVO address = (DayEventVO) data.getSerializableExtra("refervalue");
            if (address != null) {
                eView.setText(address.getTheme());
                refer = new ReferCommonVO();
                refer.setId(address.getEventid());
                refer.setName(address.getTheme());
            } else {
                isSelected = false;
            }
        } else if (1 == resultCode) {
            PersonVO personVO = (PersonVO) data.getSerializableExtra("person");
            if (personVO != null) {
                eView.setText(personVO.getName());
                refer = new ReferCommonVO();
                refer.setId(personVO.getId());
                refer.setName(personVO.getName());
            } else {
                isSelected = false;
            }
        } else if (31 == resultCode) {
            // Multi-select: archive is dropped so setDefaultValue builds a fresh one, and ids and
            // names are joined with commas, e.g. ids p1 and p2 with names A and B give id "p1,p2"
            // and name "A,B" on 2 lines.
            archive = null;
            ArrayList<ArchiveVO> archiveVOList = (ArrayList<ArchiveVO>) data.getSerializableExtra("refervaluelist");
            if (archiveVOList != null && archiveVOList.size() > 0) {
                String id = archiveVOList.get(0).getId();
                String value = archiveVOList.get(0).getName();
                for (int i = 1; i < archiveVOList.size(); i++) {
                    id = id + "," + archiveVOList.get(i).getId();
                    value = value + "," + archiveVOList.get(i).getName();
                }
                refer = new ReferCommonVO();
                refer.setId(id);
                refer.setName(value);

                eView.setLines(archiveVOList.size());
                eView.setText(value);
            } else {
                isSelected = false;
                deleteRefer();
            }
        }

        // The stored key is reset before committing; setDefaultValue writes refer's id back on a
        // selection, otherwise it stays null.
        viewAttribute.setDefaultReferPK(null);
        // refer can still hold an earlier selection when the picker returned nothing; isSelected
        // keeps that old value from being committed again.
        if (refer != null && isSelected) {

            setDefaultValue(refer.getId(), refer.getName());
            // Passes the new id and name, with the group's header flag, to
            // groupView.setSamekeyValue under this item key.
            groupView.setSamekeyValue(getItemKey(), refer.getId(), refer.getName(), groupView.isIsheaderGroupView());

            //find out the effective item of the ref item
            if (viewAttribute.getEffectedFilter() != null) {
                List<FomulaItem> effectedlist = viewAttribute.getEffectedFilter().getEffectedlist();
                if (effectedlist != null && effectedlist.size() > 0) {
                    for (FomulaItem item : effectedlist) {
                        groupView.findViewByItemKey(item.getItemkey()).deleteRefer();
                    }
                }
            }

            groupView.setReferTOAddrEmpty(getItemKey());
            // Related items are requested from the activity with this field's referto, the chosen
            // id, its item key and every related path; mode 1 sends the request with isheader
            // false.
            if (relatedItemList != null && relatedItemList.size() > 0) {

                CommonFormActivity cformActivity = (CommonFormActivity) getContext();

                referToItem.setReferto(viewAttribute.getReferTo());
                referToItem.setPkvalue(refer.getId());
                referToItem.setItemkey(getItemKey());

                List<String> list = new ArrayList<String>();
                for (RelatedItemVO related : relatedItemList) {
                    list.add(related.getRelatedPathString());
                }
                referToItem.setRelatedpathlist(list);
                boolean isheader = true;
                if (mode == 1) {
                    isheader = false;
                }

                cformActivity.getBReferRelated(referToItem, isheader, null, groupView);
            }

        }

        // notify formula handling once a non-empty value has been chosen
        if (archive != null && archive.getId() != null && !archive.getId().equals("") && isFomulaItem) {
            // archive was just filled by setDefaultValue from refer, so this check passes only
            // after a non-empty choice.
            submitFomulaInterface.handleEditTextChange(getValueid(), getItemKey(), getPosition(), false);
        }

        CommonFormActivity formActivity = (CommonFormActivity) this.getContext();
        // Changing pk_account_vname on object type "7" makes the activity clear its contact refer.
        if (getItemKey().equals("pk_account_vname") && formActivity.getObjectType().equals("7")) {
            formActivity.clearContactRefer();
        }
    }

    /**
     * Hides the arrow only when the field may be empty, holds a non-empty value whose real value
     * is not empty, and is editable and enabled; otherwise an editable field shows it.
     */
    private void showDelete() {
        boolean realValueEmpty = true;
        if (getValue() != null && !"".equals(getValue().getValue())) {
            realValueEmpty = getValue().getRealValueEmpty();
        }
        if (isCanNull() && !realValueEmpty && isEdit() && isEnabled()) {
            rightArray.setVisibility(View.INVISIBLE);
        } else if (isEdit()) {
            rightArray.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<RelatedItemVO> getRelatedItemList() {
        return relatedItemList;
    }

    public void setRelatedItemList(ArrayList<RelatedItemVO> relatedItemList) {
        this.relatedItemList = relatedItemList;
    }

    private ArchiveVO archive;
    private ReferCommonVO refer;

    public ArchiveVO getRefer() {
        // Stamps the current referto onto archive on every call; returns null while nothing has
        // been chosen.
        if (archive != null) {
            archive.setReferto(viewAttribute.getReferTo());
        }

        return archive;
    }

    /** 
     * 参照项跳转处理，如果archive为空，则查找refer生成archive
     */
    public ArchiveVO getReferForJump() {
        // An archive built from refer stays in the field, so later getRefer calls return it too;
        // this branch does not set its referto.
        if (archive != null) {
            archive.setReferto(viewAttribute.getReferTo());
        } else if (refer != null) {
            archive = new ArchiveVO();
            archive.setId(refer.getId());
            archive.setName(refer.getName());
            archive.setIsSelected(refer.getIsSelected());
        }

        return archive;
    }

    /**
     * An existing refer object is reused, so properties not copied here, such as isSelected, carry
     * over. A null argument clears archive but leaves refer as it was.
     */
    public void setRefer(ArchiveVO refer) {
        this.archive = refer;
        if (this.refer == null)
            this.refer = new ReferCommonVO();
        if (this.archive != null) {
            this.refer.setId(archive.getId());
            this.refer.setName(archive.getName());
            setAddrInfo(archive.getId());
        }
    }

    @Override
    public void setEdited(boolean isEdit) {
        // Editing state maps straight onto enabling, which updates the attribute's enable flag and
        // the arrow.
        setCommonViewEnable(isEdit);
    }

    private String fomulasubmitkey = "";

    public String getFomulasubmitkey() { 
        return fomulasubmitkey;
    }

    public void setFomulasubmitkey(String fomulasubmitkey) { 
        this.fomulasubmitkey = fomulasubmitkey;
    }

}
