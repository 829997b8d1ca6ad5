/*
 * Form element for photo attachments. It wraps a PhotoMetricsView that shows the attachment list,
 * and passes activity results on to it. getValue packages the list the photo view then holds,
 * together with the stored default string, into a PhotoFieldValueFile. The constructor builds the
 * photo view first, so later calls can use it.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.PhotoFieldValueFile;

@SuppressLint("ShowToast")
public class CFPhotoView extends AbsCommonFormView {

    private PhotoMetricsView photoMetricsView;
    /**
     * Starts as null and is replaced by an empty list in initView, then by setAttList or getValue.
     */
    private ArrayList<AttachmentVO> attList = null;
    private String value;

    public CFPhotoView(Context context, ElementDataVO viewAttribute) {
        super(context,viewAttribute);

        this.context = context;

        initView(context);

    }

    @Override
    public void refresh() {

    }

    private void initView(Context context) {
        attList = new ArrayList<AttachmentVO>();

        // The edit flag is read once here and handed to the photo view at creation.
        photoMetricsView = new PhotoMetricsView(context,isEdit());
        // Starts the photo view with an empty list, so no photos show until setAttList supplies
        // some.
        photoMetricsView.setPhotoMetrics(attList);
        
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        addView(photoMetricsView);
    }

	public void setAttList(ArrayList<AttachmentVO> attList) {
		this.attList = attList;
		// Gives the photo view this form view's id before the new list is shown.
		photoMetricsView.setClickid(getId());
		photoMetricsView.setPhotoMetrics(this.attList);
	}
	
	@Override
	public void processResultIntent(Intent data,int resultCode) {
		// The parent receives only the intent through its one-argument overload. The result code
		// goes only to the photo view.
		super.processResultIntent(data);
        photoMetricsView.processResultIntent(data,resultCode);
    }

    @Override
    public AbsFieldValue getValue() {

        // Reads the list back from the photo view, so changes made there are returned and also
        // replace attList.
        attList = photoMetricsView.getList();
        
        return new PhotoFieldValueFile(getItemKey(), attList, value);
    }

    @Override
    public void setTitle(String title){
        super.setTitle(title);
    }

    @Override
    public void setDefaultValue(String defaultPk,String defalultValue) {
        // Only the value string is kept; it becomes the third argument of PhotoFieldValueFile.
        this.value = defalultValue;
    }

    public void setSameValue(View view) {

    }

    @Override
    public void setMapValue(Map values) {

    }
}
