/*
 * Lets the user write a short message, pick recipients from a phone book screen and attach
 * pictures (the selector is given a maximum of 4), then submits it through
 * SubmitTransactionProvider. The picture strip is driven by the shared pic list, which gets a
 * trailing non-picture add tile while it holds fewer than four entries; the selector and preview
 * screens return through onActivityResult, which rebuilds or trims that list. Sending runs
 * submitTransaction on a worker thread, which posts the built data as message 9 to the main-thread
 * handler, where content and recipients are checked before the provider is called. The recipient
 * selection stored under "selectingPerson" is cleared on start, on back and on message 8.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PicCompressUtil;
import wa.android.libs.photoselector.PhotoItem;
import wa.android.libs.photoselector.PhotoModel;
import wa.android.libs.photoselector.PhotoPreviewActivity;
import wa.android.libs.photoselector.PhotoSelectorActivity;
import wa.android.libs.photoselector.PhotoSelectorView;
import wa.android.libs.photoselector.PicImage;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.transaction.data.Person;
import wa.android.transaction.data.SubmitDataListVO;
import wa.android.transaction.data.SubmitDataVO;
import wa.android.transaction.dataprovider.SubmitTransactionProvider;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.transaction.util.ReadAndWritePerson;
import wa.android.transaction.view.MiniEmailBtnFieldView;
import wa.android.transaction.view.MiniEmailBtnFieldViewAdapter;
import wa.android.uploadattachment.data.AttachmentShowVO;

/**
 * 新建意见界面Activity
 */

public class NewTransactionActivity extends BaseActivity implements PhotoItem.onItemClickListener {

    private TextView title;
    private EditText content;
    private PhotoSelectorView photoSelectorView;
    private LinearLayout gvPhotos;
    /**
     * Entries shown by photoSelectorView; the same list object is handed to the view, so it is
     * changed in place and followed by notifyAdapter. Entries with isPic false are the add tile
     * and are skipped on submit.
     */
    private ArrayList<PicImage> pic ;
    private Button cancelButton;
    private Button sendButton;

    private ProgressDialog progressDlg;
    private MiniEmailBtnFieldView recversView;
    private ImageView addRecevers;

    private Handler handler;
    /**
     * Chosen recipients; replaced on each phone book result, and their ids become the recipient
     * list on submit.
     */
    private List<Person> persons = new ArrayList<Person>();

    private LinearLayout attlayout;

    /**
     * Joined with fileName to locate the picture checked for request code 3 in onActivityResult.
     */
    private String filePath = "";


    private String fileName  = "";

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ImageLoaderIniter.ImageLoaderInit(this);
        // Resets the stored "selectingPerson" list before any phone book screen is opened from
        // here.
        clearSelectingPerson();
        // Message 9 is posted by submitTransaction; 6 re-enables sending and shows the discard
        // dialog; 8 clears the stored selection and leaves the screen; 0, 4, 5 and -10 only
        // dismiss the progress dialog, and 2 does nothing with its payload.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Map<String, Object> obj = (Map<String, Object>) msg.obj;

                        progressDlg.dismiss();
                        break;
                    case 2:
                        obj = (Map<String, Object>) msg.obj;
                        break;
                    case 4:
                        obj = (Map<String, Object>) msg.obj;
                        progressDlg.dismiss();
                        break;
                    case 5:
                        obj = (Map<String, Object>) msg.obj;
                        progressDlg.dismiss();
                        break;
                    case 6:
                        sendButton.setClickable(true);
                        alert(NewTransactionActivity.this);
                        progressDlg.dismiss();
                        break;
                    case 8:
                        progressDlg.dismiss();
                        clearSelectingPerson();
                        back();
                        break;
                    case 9:
                        // Validation happens here on the main thread, after the worker has built
                        // the data. The checks run in order, so empty text is reported before
                        // length or recipients, and each rejection shows a dialog and re-enables
                        // the send button that the click handler disabled. Length counts chars:
                        // 100 passes, 101 is refused.
                        SubmitTransactionProvider dp = new SubmitTransactionProvider(NewTransactionActivity.this, handler,
                                100);
                        if (("").equals(content.getText().toString())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewTransactionActivity.this);
                            builder.setMessage(getResources().getString(R.string.empty_content));
                            builder.setPositiveButton(getResources().getString(R.string.ok), null);
                            builder.create().show();
                            sendButton.setClickable(true);
                        }
                        else if (content.getText().toString().length() > 100) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewTransactionActivity.this);
                            builder.setMessage(R.string.input_nomore_100);
                            builder.setPositiveButton(getResources().getString(R.string.ok), null);
                            builder.create().show();
                            sendButton.setClickable(true);
                        }else if(persons.size() < 1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewTransactionActivity.this);
                            builder.setMessage(R.string.empty_receiver);
                            builder.setPositiveButton(getResources().getString(R.string.ok), null);
                            builder.create().show();
                            sendButton.setClickable(true);
                        } else {
                            // Only this branch keeps the send button disabled while the provider
                            // is called, so further taps cannot start a second submission.
                            progressDlg.show();
                            dp.submitSourceTransaction((SubmitDataListVO)msg.obj);
                        }
                        break;
                    case -10:
                        progressDlg.dismiss();
                        break;
                }
            }
        };
        initViews();
    }

    /**
     * Writes an empty list under "selectingPerson" through ReadAndWritePerson, the same key the
     * addperson listener writes before opening the phone book.
     */
    private void clearSelectingPerson(){
        ArrayList<Person> selectingPersonList = new ArrayList<Person>();
        ReadAndWritePerson.setPerson(this,selectingPersonList, "selectingPerson");
    }


    /**
     * Runs on the SubmitThread worker, so the picture compression below stays off the main thread.
     * The result is not submitted here but posted as message 9, so the checks and the provider
     * call happen on the handler's thread. Exactly one SubmitDataVO is put in the list.
     */
    private void submitTransaction(){
        SubmitDataListVO submitDataListVO = new SubmitDataListVO();


        SubmitDataVO submitDataVO = new SubmitDataVO();

        String mailcontent = content.getText().toString();
        submitDataVO.setContent(mailcontent);

        List<String> list = new ArrayList<String>();
        for (Person p : persons) {
            list.add(p.getId());
        }
        submitDataVO.setRecipients(list);

        // Only real pictures are attached; the add tile is skipped. Each is compressed against the
        // screen width into a string, and if any step throws for one picture, that picture is left
        // out while the rest still go.
        for(PicImage picImage :pic) {
            if(picImage.isPic()) {
                try {
                    File file = new File(picImage.getOriginalPath());
                    AttachmentShowVO attshow = new AttachmentShowVO(file);
                    AttachmentVO attachment = new AttachmentVO();
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    String content = PicCompressUtil.getCompressBitmap(attshow.getAttachmentPath(), attshow.getAttachmentName(), width);
                    attachment.setAttachmentcontent(content);
                    attachment.setName(attshow.getAttachmentName());
                    attachment.setPath(attshow.getAttachmentPath());
                    attachment.setFileid(attshow.getAttachmentID());
                    submitDataVO.getAttachmentlist().add(attachment);
                } catch (Exception e) {

                }
            }

        }

        List<SubmitDataVO> submitlist = new ArrayList<SubmitDataVO>();
        submitlist.add(submitDataVO);
        submitDataListVO.setSubmitlist(submitlist);
        Message msg = new Message();
        msg.obj = submitDataListVO;
        msg.what = 9;
        handler.sendMessage(msg);
    }




    /**
     * Truncates toward zero: 8 dp at density 2.0 gives 16, and at density 1.5 gives 12.
     */
    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void initViews() {
        setContentView(R.layout.activity_newtransaction);
        progressDlg = new ProgressDialog(this);
        progressDlg.setMessage(getResources().getString(R.string.loading));
        progressDlg.setIndeterminate(true);
        progressDlg.setCancelable(false);

        gvPhotos = (LinearLayout) findViewById(R.id.gv_photos_ar);
        // Starts with a single non-picture entry, the add tile, before the list is handed to
        // PhotoSelectorView.
        pic = new ArrayList<PicImage>();
        PicImage picImage = new PicImage();
        picImage.setPic(false);
        pic.add(picImage);
        photoSelectorView = new PhotoSelectorView(this, pic, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                takeNewPhotoOrChoosePic();
            }
        });
        gvPhotos.addView(photoSelectorView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height is a quarter of the screen width, e.g. 270 pixels on a 1080-pixel-wide screen,
        // with 8 dp margins above and below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dm.widthPixels/4);
        lp.setMargins(0, dpToPx(8), 0, dpToPx(8));
        gvPhotos.setLayoutParams(lp);


        title = (TextView) findViewById(R.id.titlepanel_title);


        content = (EditText) findViewById(R.id.mailcontents);

        cancelButton = (Button) findViewById(R.id.titlepanel_leftBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert(NewTransactionActivity.this);
            }
        });
        sendButton = (Button) findViewById(R.id.titlepanel_rightBtn);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled before the worker starts so repeated taps cannot launch parallel
                // submissions; the handler re-enables it when a check fails or on message 6.
                sendButton.setClickable(false);
                Thread thread = new Thread(new SubmitThread());
                thread.start();
            }
        });


        recversView = (MiniEmailBtnFieldView) findViewById(R.id.iv_groupview);

        addRecevers = (ImageView) findViewById(R.id.addrecvers);
        // Opens the phone book with request 20 without first writing the current recipients to
        // "selectingPerson", unlike the addperson listener.
        addRecevers.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewTransactionActivity.this, PhoneBookContinarActivity.class);
                startActivityForResult(intent, 20);

            }
        });
    }


    private void takeNewPhotoOrChoosePic() {
        // The selector gets a maximum of 4 and the current list, and its answer arrives as request
        // code 1.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("key_max", 4);
        intent.putExtra("selected", pic);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent, 1);
        return;
    }

    /**
     * Confirming calls onBackPressed, which clears the stored recipient selection before leaving;
     * declining only closes the dialog.
     */
    private void alert(final Activity c) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(getResources().getString(R.string.alert_content));
        builder1.setPositiveButton(getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder1.setNegativeButton(getResources().getString(R.string.confirm_notcancel), null);
        builder1.create().show();
    }

    /**
     * Wraps submitTransaction so that an exception there ends the worker thread quietly and no
     * message 9 is posted.
     */
    public class SubmitThread implements Runnable {

        @Override
        public void run() {
            try {
                submitTransaction();
            } catch (Exception e) {

            }
        }
    }


    @SuppressLint("SimpleDateFormat")
    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());// 系统当前时间

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(date);
        return fileName + ".jpg";
    }

    /**
     * Removes the person by equals from the same list the recipients adapter was given, then calls
     * setEnd with the add-recipient icon.
     */
    public void addPlusIconAndDelId(Person p) {

        persons.remove(p);
        recversView.setEnd(addRecevers);
    }



    @Override
    public void onBackPressed() {
        clearSelectingPerson();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode);
        // Cancelled results are ignored for every request code. Request 1 comes from the photo
        // selector, 2 from the preview and 20 from the phone book.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The list is cleared first and rebuilt from the returned photos, so
                            // the selector's answer replaces the earlier pictures.
                            pic.clear();
                        } catch (Exception e) {

                        }
                        try {
                            @SuppressWarnings("unchecked")
                            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                            for(PhotoModel photoModel : photos) {
                                PicImage picImage = new PicImage();
                                picImage.setOriginalPath(photoModel.getOriginalPath());
                                picImage.setPic(true);
                                picImage.setCanDelete(true);
                                pic.add(picImage);
                            }
                            // The add tile is appended only when fewer than four pictures came
                            // back: three photos give four entries ending with the tile, while
                            // four photos give four pictures and no tile.
                            if(pic.size() <4) {
                                PicImage picImage = new PicImage();
                                picImage.setPic(false);
                                pic.add(picImage);
                            }
                            photoSelectorView.notifyAdapter();
                        }catch (Exception e) {

                        }

                    }
                    break;
                case 2:
                    try {
                        // The preview returns the photo to drop under "photo"; the first entry
                        // with the same original path is removed and the loop stops there.
                        PhotoModel photo = (PhotoModel) data.getSerializableExtra("photo");
                        for(PicImage picImage :pic ) {
                            if(picImage.getOriginalPath().equals(photo.getOriginalPath())) {
                                pic.remove(picImage);
                                // stop iterating: the list was modified
                                break;
                            }
                        }
                        // Restores the add tile if removal left room and the list does not already
                        // end with it: removing one of four pictures gives three pictures plus the
                        // tile, while removing one of two pictures keeps the existing tile.
                        if (pic.size() < 4 && (pic.isEmpty() || pic.get(pic.size() - 1).isPic())) {
                            PicImage addTile = new PicImage();
                            addTile.setPic(false);
                            pic.add(addTile);
                        }
                        photoSelectorView.notifyAdapter();
                    } catch (Exception e) {

                    }
                    break;
                case 3:
                    // If the file exists it is compressed against the screen width; a compression
                    // failure is printed and the file is still read afterwards.
                    int width = getWindowManager().getDefaultDisplay().getWidth();// 当前屏幕的宽度
                    File file1 = new File(filePath + fileName);
                    System.out.println(file1.getAbsolutePath());

                    if (file1.exists() && !file1.isDirectory()) {
                        try {
                            PicCompressUtil.CompressBitmap(filePath + fileName, fileName, width);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File file = new File(filePath + fileName);
                        System.out.println(file.length());
                        AttachmentShowVO attachmentcam = new AttachmentShowVO();
                        attachmentcam.setAttachmentPath(file.getPath());
                        attachmentcam.setAttachmentName(file.getName());
                        String f = file.getName();
                        // The type is the text from the last dot on, so "a.b.jpg" gives ".jpg"; a
                        // name without a dot leaves the type unset.
                        if (f.contains(".")) {
                            String type = f.substring(f.lastIndexOf('.'));
                            attachmentcam.setAttachmentType(type);
                        }
                        // Size is in whole kilobytes by integer division, e.g. 2500 bytes gives
                        // "2KB".
                        attachmentcam.setAttachmentSize((file.length() / 1024) + "KB");


                    }
                    break;

                case 20:
                    @SuppressWarnings("unchecked")
                    List<Person> personList = (ArrayList<Person>) data.getSerializableExtra("personlist");
                    addPerson(personList);
                    break;
            }
        }
    }



    /**
     * Replaces the recipients with the returned list, dropping duplicates through Person.equals
     * via contains. A null list leaves persons empty and the view not redrawn.
     */
    private void addPerson(List<Person> personList) {
        persons.clear();
        if (personList != null) {
            if (personList != null && personList.size() > 0) {
                for (Person p : personList) {
                    if (!persons.contains(p))
                        persons.add(p);
                }
            }
            updateRecipientsView();
        }
    }

    /**
     * A new adapter is built on each call over the live persons list, with addperson as the
     * listener it receives.
     */
    private void updateRecipientsView() {
        MiniEmailBtnFieldViewAdapter addPersonAdapter = new MiniEmailBtnFieldViewAdapter<Person>(this, persons, addRecevers,
                addperson);
        recversView.setBtnFieldViewAdapter(addPersonAdapter);
        addPersonAdapter.notifyDataSetChanged();
    }


    /**
     * Saves the current recipients under "selectingPerson" before opening the phone book with
     * request 20; the raw cast lets the List field be passed where an ArrayList is taken.
     */
    private View.OnClickListener addperson = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            ReadAndWritePerson.setPerson(NewTransactionActivity.this,(ArrayList)persons, "selectingPerson");
            intent.setClass(NewTransactionActivity.this, PhoneBookContinarActivity.class);
            startActivityForResult(intent, 20);

        }
    };

    /**
     * Sets result code 2 before finishing; onBackPressed then clears the stored selection again.
     */
    private void back() {
        Intent i = new Intent();
        setResult(2, i);
        finish();
        onBackPressed();
    }


    @Override
    public void onItemClick(int position) {

        // Opens the preview for the tapped entry with request 2, passing its path as a one-item
        // list under "select"; the reply is handled by case 2 in onActivityResult.
        Bundle bundle = new Bundle();

        ArrayList<PhotoModel> picselect = new ArrayList<PhotoModel>();

        PhotoModel photoModel = new PhotoModel(pic.get(position).getOriginalPath(), true);
        picselect.add(photoModel);
        bundle.putSerializable("select", picselect);

        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
        return;
    }
}
