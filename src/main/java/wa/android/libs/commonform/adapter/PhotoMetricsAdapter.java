/*
 * Binds photo attachments into a RecyclerView grid of square cells, each one third of the
 * configured width. Each item's bitmap is decoded by its load status, either from a local file or
 * from Base64 text held on the item. When deleting is allowed and the list is not at its maximum
 * size, the last position shows an add-photo placeholder instead of a photo. setConfig supplies
 * the width, so it needs to run before binding. The addData and setNewData overloads update the
 * max-size flag together with the data, so the placeholder decision matches the new list.
 */
package wa.android.libs.commonform.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.AttachmentVO;

public class PhotoMetricsAdapter extends BaseQuickAdapter<AttachmentVO, BaseViewHolder> {

    private boolean canDel = false;
    /**
     * Total width of one grid row in pixels. A value of 0 produces zero-sized cells.
     */
    private int width;
    private boolean isMaxSize=false;

    public PhotoMetricsAdapter(List<AttachmentVO> data) {
        super(R.layout.photo_metrics_item, data);
    }

    /**
     * Example: w = 900 gives 300x300 cells, and isMaxSize decides whether the last item is a
     * placeholder.
     */
    public void setConfig(boolean canDel, boolean isMaxSize, int w) {
        this.canDel = canDel;
        this.width=w;
        this.isMaxSize=isMaxSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentVO item) {
        View convertView = helper.getConvertView();
        // Integer division, so a width of 1000 gives 333px cells and leaves a 1px remainder
        // unused.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(width / 3, width / 3));
        if (canDel) {
            helper.setVisible(R.id.photo_metrics_del, true);
            // When the list is at max size, the last item is a real photo and is decoded like the
            // others. Otherwise the caller is expected to keep a placeholder item at the end of
            // the list.
            if (!isMaxSize) {
                // The last slot shows the "add photo" placeholder
                if (helper.getLayoutPosition() == (mData.size() - 1)) {
                    helper.setVisible(R.id.photo_metrics_del, false);
                    helper.setImageResource(R.id.photo_metrics_img, R.drawable.list_add_phones);
                    return;
                }
            }
        }else{
            helper.setVisible(R.id.photo_metrics_del, false);
        }

        Bitmap bitmap=null;

        // 0 reads a file from path plus filename, 1 decodes filecontent, and 2 decodes zipcontent.
        // Any other status leaves bitmap null, so the image view shows no bitmap.
        int type=item.getLoadstatus();
        switch (type){
            case 0: {
                bitmap = handleLoaclFile(item.getPath(), item.getFilename());
                break;
            }
            case 1: {
                bitmap = handleFileContent(item.getFilecontent());
                break;
            }
            case 2:{
                bitmap=handleFileContent(item.getZipcontent());
                break;
            }
        }

        // Registers the delete icon as a child click, which is reported through the adapter's
        // item-child click listener.
        helper.setImageBitmap(R.id.photo_metrics_img,bitmap)
                .addOnClickListener(R.id.photo_metrics_del);
    }

    public void addData(AttachmentVO data,boolean isMax) {
        // The flag is set before super.addData so that the rebind triggered by the insert sees the
        // new value.
        isMaxSize=isMax;
        super.addData(data);
    }

    public void addData(int postion,AttachmentVO data,boolean isMax) {
        isMaxSize=isMax;
        super.addData(postion,data);
    }

    public void setNewData(List<AttachmentVO> data,boolean isMax) {
        isMaxSize=isMax;
        super.setNewData(data);
    }

    public void setMaxSize(boolean isMax){
        isMaxSize=isMax;
    }

    /**
     * Decodes the Base64 text to bytes and then to a full-size bitmap, because inSampleSize 1
     * applies no downscaling. BitmapFactory returns null when the bytes are not an image.
     */
    private Bitmap handleFileContent(String temp) {
        byte[] bytes = Base64.decode(temp, Base64.DEFAULT);
        Bitmap bitmap=null;
        ByteArrayInputStream is = null;
        try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            is = new ByteArrayInputStream(bytes);
            SoftReference<Bitmap> weakBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
                    is, null, opts));
            bitmap = weakBitmap.get();
            if (is != null)
                is.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * path and filename are joined with no separator, so path must already end with one. A missing
     * file is logged and returns null.
     */
    private Bitmap handleLoaclFile(String path,String filename){
        FileInputStream fis = null;
        Bitmap bitmap=null;
        try{
            fis = new FileInputStream(path+filename);
            bitmap = BitmapFactory.decodeStream(fis);
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            // Closes the stream whether or not decoding succeeded.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}
