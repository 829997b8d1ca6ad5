/*
 * Composes and sends a mini-mail with recipients, attachments, send types and body text, and can
 * be prefilled from a "sendminimail" intent extra. The data providers answer through the Handler
 * built in onCreate, keyed by message codes. Recipients come back from PersonListActivity, and
 * files from the file picker or the camera; both results arrive in onActivityResult, and
 * attachments must pass the count and size limits in updateAttformResult. sendMail copies
 * everything into the shared sendMiniMail object and Base64-encodes local files on a worker thread
 * before the provider posts the send. A success message saves the merged recipient history and
 * closes the screen.
 */
package wa.android.crm.miniemail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PicCompressUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.miniemail.dataprovider.MiniEmailSendTypeProvider;
import wa.android.crm.miniemail.dataprovider.ReceiveMiniEmailDetailVOProvider;
import wa.android.crm.miniemail.dataprovider.SendMiniEmailProvider;
import wa.android.crm.miniemail.view.AttachmentListView;
import wa.android.crm.miniemail.view.AttachmentView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.activity.MiniEmailBtnFieldViewAdapter;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.nc631.message.data.SendTypeVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.ReadUtil;
import wa.android.nc631.message.view.CustomMultipleChoiceView;
import wa.android.nc631.message.view.MiniEmailBtnFieldView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.uploadattachment.activity.WAFileSelectActivity;
import wa.android.uploadattachment.data.AttachmentShowVO;
import wa.android.yonyoucrm.R;

public class NewMailActivity extends V631BaseActivity {

    /**
     * Attachments shown in the list and sent with the mail. Entries with a non-empty ID are server
     * files, as copied from a forwarded mail; entries from the camera or file picker carry a local
     * path instead. Sizes are strings, either bytes or a number ending in "KB"/"kb".
     */
    private List<AttachmentShowVO> attachmentlist = new ArrayList<AttachmentShowVO>();
    /**
     * The single outgoing message object, filled step by step: message type and prefill in
     * initViews, recipients in addPerson, send type from the choice dialog, and content, client id
     * and attachments in sendMail.
     */
    private SendMiniMailVO sendMiniMail = new SendMiniMailVO();
    /**
     * Current recipients, compared with contains/remove. initViews can replace this list with the
     * one from the intent extra, and the recipient adapter is built over it.
     */
    private List<PersonVO> persons = new ArrayList<PersonVO>();
    /**
     * Directory and file name of the photo requested in handleCamera; onActivityResult case 3
     * rejoins them to find the picture the camera wrote.
     */
    private String filePath = "";
    private String fileName = "";

    private ImageView addAttchment;
    private Handler handler;// 用于更新数据
    private ProgressDialog progressDlg;
    private ImageView addRecevers;
    private MiniEmailBtnFieldView recversView;
    private LinearLayout attlayout;
    private LinearLayout newAttahment;
    private EditText content;
    private Button cancelButton, sendButton;
    private TextView sendmethod, title;
    /**
     * Attachment whose download is in flight; set before the request so getAttachmentActivity can
     * name and type the saved file.
     */
    private AttachmentShowVO attachmentTemp;
    /**
     * Server endpoint built once in initViews and passed to every provider call.
     */
    private String url;

    /**
     * Send-type popup, built on the first call to showMutiChoiceDialog and reused after that.
     */
    private PopupWindow stationSelectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results from the providers arrive here on the UI thread. The codes are 0 for send types,
        // 2 for downloaded attachment content, 4 for an error carried under "exception", 5 for an
        // error carried under "flagexception", 6 for a sent mail and -10 to just dismiss the
        // progress dialog. The handler reads progressDlg, which initViews creates.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        @SuppressWarnings("unchecked") Map<String, Object> map0 = (Map<String, Object>) msg.obj;
                        updateSendTypeView(map0);
                        progressDlg.dismiss();
                        break;
                    case 2:
                        @SuppressWarnings("unchecked") Map<String, Object> attachmentMap = (Map<String, Object>) msg.obj;
                        getAttachmentActivity(attachmentMap);
                        break;
                    case 4:
                        @SuppressWarnings("unchecked") Map<String, Object> mapforerror = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
                        // Only the first message of the list is shown. The same map then goes to
                        // updateSendTypeView, which does nothing unless the map also holds a
                        // "sendtype" entry.
                        toastMsg(ex.getMessageList().get(0));
                        updateSendTypeView(mapforerror);
                        progressDlg.dismiss();
                        break;
                    case 5:
                        @SuppressWarnings("unchecked") Map<String, Object> mapforflag = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));
                        updateSendTypeView(mapforflag);
                        progressDlg.dismiss();
                        break;
                    case 6:
                        // Code 6 means the send succeeded: re-enable the button, then save the
                        // recipient history and close the screen.
                        sendButton.setClickable(true);
                        updateListView(null);
                        progressDlg.dismiss();
                        break;
                    case -10:
                        progressDlg.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        initViews();
    }

    /**
     * 选择发送方式
     **/
    private void updateSendTypeView(Map<String, Object> map0) {
        // Reads the provider's result under the "sendtype" key; a missing entry leaves the screen
        // unchanged.
        SendTypeVO object = (SendTypeVO) map0.get("sendtype");
        if (object != null) {
            List<String> list = object.getSendtype();
            if (list == null || list.size() == 0) {
                toastMsg(R.string.noData);
            } else {
                // mItems holds the server codes and mItemsName the display labels at the same
                // index. For example, ["email","push"] gives the labels for email and push
                // notification. A code not listed below leaves its label null.
                String mItems[], mItemsName[];
                int size = list.size();
                mItems = new String[size];
                mItemsName = new String[size];
                for (int i = 0; i < list.size(); i++) {
                    mItems[i] = list.get(i);
                    if (mItems[i].equals("msg")) {
                        mItemsName[i] = getResources().getString(R.string.sendtype_msg);
                    } else if (mItems[i].equals("email")) {
                        mItemsName[i] = getResources().getString(com.galnovex.utils.R.string.email);
                    } else if (mItems[i].equals("cssms")) {
                        mItemsName[i] = getResources().getString(R.string.sendtype_cssms);
                    } else if (mItems[i].equals("im")) {
                        mItemsName[i] = getResources().getString(R.string.imMessage);
                    } else if (mItems[i].equals("push")) {
                        mItemsName[i] = getResources().getString(R.string.pushNotify);
                    }
                }
                // The labels are what the user sees; the codes are what ends up in sendMiniMail's
                // send type.
                showMutiChoiceDialog(mItemsName, mItems);
            }
        }
    }

    /**
     * 保存收件人历史记录并关闭页面
     **/
    private void updateListView(Map<String, Object> map) {
        // The map argument is not read. The result code 0 is the value of
        // Activity.RESULT_CANCELED, and it is set before finish so the caller receives it.
        saveReciversHistry();
        setResult(0);
        finish();
    }

    /**
     * 得到收件人历史记录 Preference的key值
     */
    private String getKey() {
        // Concatenates server IP, port and user name with a fixed suffix, so each server and user
        // pair gets its own preferences file for recipient history.
        return PreferencesUtil.readPreference(this, "SERVER_IP")
                + PreferencesUtil.readPreference(this, "SERVER_PORT")
                + PreferencesUtil.readPreference(this, "USER_NAME") + "histryreciviers";
    }

    /**
     * 保存收件人历史记录
     */
    private void saveReciversHistry() {
        // Stores the merged list from getSavedReciversHistry as Java-serialized bytes,
        // Base64-encoded, under the "persons" key. Nothing is written when the merge returned
        // null, which happens when reading the old history failed.
        try {
            List<PersonVO> list = getSavedReciversHistry();
            if (list != null) {
                SharedPreferences mSharedPreferences = getSharedPreferences(getKey(), Context.MODE_PRIVATE);
                // 创建字节输出流对象
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建对象输出流对象
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // 将对象写入字节流
                oos.writeObject(list);
                String personBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("persons", personBase64);
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存过的历史数据
     */
    @SuppressWarnings("unchecked") private List<PersonVO> getSavedReciversHistry() {
        // Builds the history as the current recipients first, then each stored person not already
        // equal to one of them, then sorts the result by PersonVO's natural order. If decoding
        // fails before the new list is created, null is returned; if only the sort fails, the
        // unsorted list is returned.
        List<PersonVO> personForSave = null, person = null;
        try {
            SharedPreferences s = getSharedPreferences(getKey(), Context.MODE_PRIVATE);
            String personBase64 = s.getString("persons", "");
            // The empty default means no history has been saved yet, so only the current
            // recipients are used.
            if (personBase64 != null && !"".equals(personBase64)) {
                byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                person = (List<PersonVO>) ois.readObject();
            }
            personForSave = new ArrayList<PersonVO>();
            personForSave.addAll(persons);
            if (person != null) {
                for (PersonVO p : person) {
                    if (!personForSave.contains(p)) {
                        personForSave.add(p);
                    }
                }
            }
            Collections.sort(personForSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personForSave;
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        setContentView(R.layout.activity_newmail);
        // The server address from Constants with the WA servlet path appended; reused by all
        // requests from this screen.
        url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
        progressDlg = new ProgressDialog(this);
        progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
        progressDlg.setIndeterminate(true);
        // The dialog cannot be cancelled, so each show must be matched by a dismiss, which the
        // handler or getAttachmentActivity performs.
        progressDlg.setCancelable(false);

        title = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);

        // 获取编辑框中的内容
        content = (EditText) findViewById(R.id.mailcontents);
        cancelButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert(NewMailActivity.this);
            }
        });
        sendButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sendMail only validates and starts a worker thread before returning, so the
                // button is clickable again as soon as the call ends.
                sendButton.setClickable(false);
                sendMail();
                sendButton.setClickable(true);
            }
        });

        recversView = (MiniEmailBtnFieldView) findViewById(R.id.iv_groupview);

        addRecevers = (ImageView) findViewById(R.id.addrecvers);

        addRecevers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result comes back with request code 20 and is handled by addPerson with the
                // "personlist" extra.
                intent.putExtra("frommail", true);
                intent.putExtra("user", false);
                intent.setClass(NewMailActivity.this, PersonListActivity.class);
                startActivityForResult(intent, 20);
            }
        });

        // Both fields point at the same layout: it is the tap target for adding files, and
        // updateAttachmentListView rebuilds its rows.
        attlayout = (LinearLayout) findViewById(R.id.newattchmentview);
        newAttahment = (LinearLayout) findViewById(R.id.newattchmentview);
        newAttahment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choice is matched by comparing the tapped label with the resource strings.
                // "File" opens the picker with request 10; "take photo" goes through handleCamera
                // with request 3.
                final String[] items = {getString(R.string.file), getString(R.string.takePhoto)};
                AlertDialog.Builder builder = new AlertDialog.Builder(NewMailActivity.this);
                builder.setTitle(getString(R.string.uploadAttachment)).setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals(getString(R.string.file))) {
                            Intent intent = new Intent();
                            intent.setClass(NewMailActivity.this, WAFileSelectActivity.class);
                            startActivityForResult(intent, 10);
                        } else if (items[which].equals(getString(R.string.takePhoto))) {
                            handleCamera();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        sendmethod = (TextView) findViewById(R.id.sendmethod);
        // Gray marks that no send type is chosen yet; the choice dialog turns the text blue once
        // something is selected.
        sendmethod.setTextColor(Color.rgb(176, 176, 176));

        sendmethod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The provider posts its answer to the handler as code 0, 4 or 5, each of which
                // dismisses the dialog shown here.
                MiniEmailSendTypeProvider sendType = new MiniEmailSendTypeProvider(NewMailActivity.this, handler);
                progressDlg.show();
                sendType.getSendType(url);
            }
        });

        // Default message type, replaced below by the prefilled message's type when one is passed
        // in.
        sendMiniMail.setMessagetype("1");
        // A reply or forward passes the source message. Its type string becomes the title and its
        // content fills the editor.
        SendMiniMailVO sendminimail = (SendMiniMailVO) getIntent().getSerializableExtra("sendminimail");
        if (sendminimail != null) {
            title.setText(sendminimail.getType());
            content.setText(sendminimail.getContent());
            // 转发
            if (sendminimail.getType() != null && sendminimail.getType().equals(getResources().getString(R.string.forward))) {
                if (sendminimail.getAttachmentlist() != null) {
                    for (AttachmentVO att : sendminimail.getAttachmentlist()) {
                        AttachmentShowVO attshow = new AttachmentShowVO();
                        attshow.setAttachmentID(att.getFileid());
                        attshow.setAttachmentName(att.getFilename());
                        attshow.setAttachmentSize(att.getFilesize());
                        attshow.setAttachmentType(att.getFiletype());
                        attachmentlist.add(attshow);
                    }
                }
            }
            sendMiniMail.setMessageid(sendminimail.getMessageid());
            sendMiniMail.setMessagetype(sendminimail.getMessagetype());
            if (sendminimail.getPersonlist() != null) {
                // The intent's list becomes the live recipient list, so later additions and
                // removals change that same object.
                persons = sendminimail.getPersonlist();
                updateRecipientsView();
                sendMiniMail.setPersonlist(persons);
            }
        }
        // Always called, even with no attachments, so the trailing "add attachment" row is present
        // from the start.
        updateAttachmentListView();
    }

    /**
     * 实现拍照
     */
    private void handleCamera() {
        // Without mounted external storage no photo is requested and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory() + "/myImage/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 根据当前日期和时间设置图片文件的名称
            fileName = createFileName();
            File file = new File(dir, fileName);
            Uri r = Uri.fromFile(file);
            intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, r);
            // The camera writes to the EXTRA_OUTPUT URI; the result under code 3 reads the file
            // back from filePath and fileName.
            startActivityForResult(intent, 3);
        } else {
            toastMsg(R.string.noSDCard);
        }

    }

    /**
     * Returns a 14-digit local timestamp followed by ".jpg", using the device's default locale.
     */
    @SuppressLint("SimpleDateFormat") public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(date);
        return (fileName + ".jpg");
    }

    /** 更新接收人信息视图 */
    private void updateRecipientsView() {
        // A fresh adapter is built over the current recipients each time, with the add icon passed
        // in, and set on the field view.
        MiniEmailBtnFieldViewAdapter addPersonAdapter = new MiniEmailBtnFieldViewAdapter(this, persons, addRecevers);
        recversView.setBtnFieldViewAdapter(addPersonAdapter);
        addPersonAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the recipient by equality and moves the add icon back to the end of the field view.
     */
    public void addPlusIconAndDelId(PersonVO p) {// 去掉ID
        persons.remove(p);
        recversView.setEnd(addRecevers);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode);
        // Cancelled results are ignored; every other result code is dispatched by request code: 3
        // for the camera, 10 for the file picker and 20 for recipients.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 3:
                    AttachmentShowVO attachmentcam;
                    File file;
                    // The screen width is the target passed to the compressor. If compression
                    // throws, the error is only logged and the photo is used as it was written.
                    int width=getWindowManager().getDefaultDisplay().getWidth();
                    File file1=new File(filePath+fileName);
                    System.out.println(file1.getAbsolutePath());
                    if(file1.exists()&&!file1.isDirectory())
                    {
                        try {
                            //压缩图片
                            PicCompressUtil.CompressBitmap(filePath + fileName,fileName,width);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A fresh File is used after compression so the length reflects what is on
                        // disk now.
                        file = new File(filePath + fileName);
                        System.out.println(file.length());
                        attachmentcam = new AttachmentShowVO();
                        attachmentcam.setAttachmentPath(file.getPath());
                        attachmentcam.setAttachmentName(file.getName());
                        // 从文件的名字截取文件的类型
                        String f = file.getName();
                        if (f.contains(".")) {
                            // The type keeps the leading dot, e.g. ".jpg".
                            String type = f.substring(f.lastIndexOf('.'));
                            attachmentcam.setAttachmentType(type);
                        }
                        // 换算文件的大小
                        attachmentcam.setAttachmentSize(String.valueOf(file.length() / 1024) + "KB");
                        updateAttformResult(attachmentcam);
                    }
                    break;
                case 10:
                    // The picker returns a ready AttachmentShowVO under "attachment", whose size
                    // must already be an integer string with an optional KB suffix.
                    AttachmentShowVO attachment = (AttachmentShowVO) data.getSerializableExtra("attachment");
                    updateAttformResult(attachment);
                    break;
                case 20:
                    // Receives the selected people under "personlist" and merges them into the
                    // current recipients.
                    List<PersonVO> personList = (ArrayList<PersonVO>) data.getSerializableExtra("personlist");
                    addPerson(personList);
                    break;
            }
        }
    }

    private void updateAttformResult(AttachmentShowVO attachment) {
        // An attachment is accepted only if there are fewer than 10, it is at most 2048 KB by
        // itself, and the existing sizes plus the new one stay at or under 2048 KB. For example,
        // existing 1500 and 600 make 2100, so it is refused with a toast. Sizes must parse as
        // integers after the unit is stripped, or parseInt throws.
        if (attachmentlist.size() < 10 && Integer.parseInt(attachment.getAttachmentSize().replace("KB", "")) <= 2048) {
            int totalsize = 0;
            for (AttachmentShowVO attachmenttemp : attachmentlist) {
                String filesize = attachmenttemp.getAttachmentSize().replace("KB", "").replace("kb", "");
                totalsize += Integer.parseInt(filesize.trim());
            }
            if (Integer.parseInt(attachment.getAttachmentSize().replace("KB", "").replace("kb", "")) + totalsize > 2048) {
                toastMsg(R.string.atttopc);
            } else {
                attachmentlist.add(attachment);
            }

            updateAttachmentListView();
        } else {
            // Tells the user which limit was hit: the single-file limit is checked first, then the
            // ten-attachment count.
            if (Integer.parseInt(attachment.getAttachmentSize().replace("KB", "")) > 2048) {
                toastMsg(R.string.fileSignalSizePre);
            } else if (attachmentlist.size() == 10) {
                toastMsg(R.string.attuploadmoretopc);
            }
        }
    }

    /**
     * 添加收件人的处理
     **/
    private void addPerson(List<PersonVO> p) {
        // A null list is ignored. People already present are skipped by equality, and the view and
        // sendMiniMail's recipients are refreshed even when nothing new was added.
        if (p != null) {
            if (p != null && p.size() > 0) {
                for (PersonVO p1 : p) {
                    if (!persons.contains(p1)) {
                        persons.add(p1);
                    }
                }
            }
            updateRecipientsView();
            sendMiniMail.setPersonlist(persons);
        }
    }

    /**
     * 更新附件列表信息
     **/
    private void updateAttachmentListView() {
        // Rebuilds every row from attachmentlist on each change, so adds and removals only need to
        // edit the list and call this method.
        attlayout.removeAllViews();
        for (int i = 0; i < attachmentlist.size(); i++) {
            final AttachmentShowVO att = attachmentlist.get(i);
            AttachmentListView attview = new AttachmentListView(this);
            // 附件名称
            attview.getTitleTextView().setText(att.getAttachmentName());
            // 附件大小
            String filesize = att.getAttachmentSize();
            if (filesize != null) {
                filesize = filesize.trim();
                // A size with a unit is shown as-is. A bare number is treated as bytes and shown
                // with two decimals, e.g. "3072" becomes "3.00KB".
                if(!filesize.endsWith("kb")&&!filesize.endsWith("KB")){
                    Double dsize=Integer.valueOf(filesize).doubleValue()/1024;
                    DecimalFormat df=new DecimalFormat("0.00");
                    attview.getSizeTextView().setText(df.format(dsize)+"KB");
                }
                else{
                    attview.getSizeTextView().setText(filesize);
                }
            }

            // Captured as finals because the click listener below runs after the loop has moved
            // on.
            final String filesize1= att.getAttachmentSize();
            final String filetype = att.getAttachmentType();
            attview.setFocusable(true);
            attview.setFocusableInTouchMode(true);
            attview.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    // A non-empty ID means the file lives on the server and must be downloaded
                    // before opening; an empty ID means a local file opened directly from its
                    // path.
                    if(!att.getAttachmentID().equals("")){
                        boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                        if(OnAttachmentOpenedActions.ishavethisfile(filetype)){
                            //1、判断附件大小是否大于2M。
                            //2、判断SD卡剩余空间是否大于1M
                            //3、若判断成立，则提示进度条，从服务器下载附件。
                            //4、下载成功，则打开文件。
                            if(filesize1 != null && !"".equals(filesize1)){
                                // The size check follows the unit. With KB the limit is 2048, so
                                // "3000KB" is refused. With no unit the number counts as bytes
                                // against 2048*1024, so "1048576" passes.
                                String filesizeTemp = filesize1.replace("KB","").replace("kb","").replace(" ","");
                                int fileMaxSize = 2048;
                                if(filesizeTemp.equals(filesize1)){//无单位时按字节计算
                                    fileMaxSize = 2048*1024;
                                }
                                if(Integer.parseInt(filesizeTemp) <= fileMaxSize){
                                    if(hasSD){
                                        // getSDFreeSize returns whole megabytes, so more than 1 MB
                                        // must be free.
                                        if(getSDFreeSize()>1){
                                            progressDlg.show();
                                            // Remembered before the request so the code 2 reply
                                            // can name and type the saved file.
                                            attachmentTemp = att;
                                            // 从后台获取数据
                                            ReceiveMiniEmailDetailVOProvider msgDetailP = new ReceiveMiniEmailDetailVOProvider(NewMailActivity.this,handler);
                                            msgDetailP.getAttachment(url, att.getAttachmentID());
                                        }else{
                                            toastMsg(R.string.sdlesstopc);
                                        }
                                    }else{
                                        toastMsg(R.string.nosdtopc);
                                    }
                                }else{
                                    toastMsg(R.string.atttopc);
                                }
                            }else{
                                toastMsg(R.string.att_error_zero);
                            }
                        }else{
                            toastMsg(R.string.typetopc);
                        }
                    }else{
                        String path = att.getAttachmentPath();
                        // The opener expects the type without the dot: ".jpg" becomes "jpg".
                        String filetype = att.getAttachmentType().replace(".", "");
                        File file = new File(path);
                        try{
                            // Any failure to build or start the viewer, including no matching app,
                            // becomes a toast.
                            startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, filetype));
                        }catch (Exception e) {
                            toastMsg(getString(R.string.noapptoopen));
                        }
                    }

                }
            });

            final AttachmentView filledAttachment = new AttachmentView(this, attview);
            filledAttachment.getLeftIconImageView().setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Removes by equality and rebuilds the rows; exceptions during the rebuild are
                    // swallowed.
                    attachmentlist.remove(att);
                    try {
                        updateAttachmentListView();
                    } catch (Exception e) {

                    }
                }
            });
            attlayout.addView(filledAttachment);


            // Each row after the first is pulled up by one density-scaled pixel; for example, a
            // density of 2.0 gives a top margin of -2 px.
            if (i != 0) {
                final float scale = this.getResources().getDisplayMetrics().density;
                int top = (int) (-1 * scale);
                ((android.widget.LinearLayout.LayoutParams) filledAttachment
                        .getLayoutParams()).topMargin = top;
            }
        }
        // The trailing "add attachment" row is appended after the files and opens the same
        // file-or-camera chooser as the header row.
        AttachmentListView attview = new AttachmentListView(this);
        attview.getTitleTextView().setText(getResources().getString(R.string.to_addAtt));
        attview.getTitleTextView().setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_black));
        attview.getSizeTextView().setText("");
        attview.remove();
        AttachmentView attviews = new AttachmentView(this, attview);
        attviews.getLeftIconImageView().setBackgroundResource(R.drawable.addicon);
        attviews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String[] items = {getString(R.string.file), getString(R.string.takePhoto)};
                AlertDialog.Builder builder = new AlertDialog.Builder(NewMailActivity.this);
                builder.setTitle(getString(R.string.uploadAttachment)).setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals(getString(R.string.file))) {
                            Intent intent = new Intent();
                            intent.setClass(NewMailActivity.this, WAFileSelectActivity.class);
                            startActivityForResult(intent, 10);
                        } else if (items[which].equals(getString(R.string.takePhoto))) {
                            handleCamera();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        // The trailing row gets the same one-dp overlap, but only when file rows sit above it.
        if (attachmentlist.size() != 0) {
            final float scale = this.getResources().getDisplayMetrics().density;
            int top = (int) (-1 * scale);
            attviews.getLayoutParams();
            ((android.widget.LinearLayout.LayoutParams) attviews
                    .getLayoutParams()).topMargin = top;
        }

        attlayout.addView(attviews);
    }

    /**
     * 发送邮件
     **/
    private void sendMail() {
        // Sending requires at least one recipient. Their IDs are collected in order as the
        // recipients list.
        if (sendMiniMail.getPersonlist() != null && sendMiniMail.getPersonlist().size() != 0) {
            // personlist设置 id的拼接
            List<String> list = new ArrayList<String>();
            for (PersonVO p : sendMiniMail.getPersonlist()) {
                list.add(p.getId());
            }
            sendMiniMail.setRecipients(list);
            String mailcontent = content.getText().toString();
            // Only an exactly empty body is refused; whitespace-only text passes.
            if("".equals(mailcontent)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.empty_content));
                builder.setPositiveButton(getResources().getString(R.string.ok), null);
                builder.create().show();
                sendButton.setClickable(true);
            }else{
                // A new mail has no source message, so an empty ID is sent instead of null.
                if (sendMiniMail.getMessageid() == null) {
                    sendMiniMail.setMessageid("");
                }
                // The client message id is the stored USER_ID followed by the 14-digit send time.
                String maclientid = PreferencesUtil.readPreference(this, "USER_ID");
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                maclientid = maclientid + formatter.format(date);
                sendMiniMail.setMaclientid(maclientid);
                sendMiniMail.setContent(mailcontent);
                // The outgoing attachment list is cleared and rebuilt from attachmentlist on every
                // send, so repeated attempts do not stack copies.
                sendMiniMail.getAttachmentlist().clear();
                // Dismissed later by the handler when the provider posts one of its result codes.
                progressDlg.show();

                for (AttachmentShowVO attshow : attachmentlist) {
                    AttachmentVO attachment = new AttachmentVO();
                    attachment.setAttachmentcontent(attshow.getAttachmentContent());
                    attachment.setName(attshow.getAttachmentName());
                    attachment.setPath(attshow.getAttachmentPath());
                    attachment.setFileid(attshow.getAttachmentID());
                    sendMiniMail.getAttachmentlist().add(attachment);
                }
                try{
                    final SendMiniEmailProvider sendMailProvider = new SendMiniEmailProvider(this, handler);
                    // File reading and encoding happen off the UI thread. Only attachments with an
                    // empty file ID get their bytes read and Base64-encoded; server files go by ID
                    // alone. If encoding fails, it is logged and the mail is still sent. The
                    // provider call runs on this worker thread after the loop.
                    new Thread(){
                        @Override public void run() {
                            for(AttachmentVO attachment:sendMiniMail.getAttachmentlist()){
                                if(attachment.getFileid().equals("")){
                                    try{
                                        byte[] writeToXml = ReadUtil.writeToXml(attachment.getPath());
                                        String filestr = Base64.encodeBase64(writeToXml);
                                        attachment.setAttachmentcontent(filestr);
                                    }catch (Throwable e) {
                                        sendButton.setClickable(true);
                                        e.printStackTrace();
                                    }
                                }
                            }
                            sendMailProvider.sendMiniMail(url, sendMiniMail);
                        }
                    }.start();
                }catch (OutOfMemoryError e) {
                    sendButton.setClickable(true);
                    progressDlg.dismiss();
                    toastMsg(R.string.send_fail);
                    e.printStackTrace();
                }
            }
        } else {
            // With no recipients an alert explains why and nothing is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.empty_receiver));
            builder.setPositiveButton(getResources().getString(R.string.ok), null);
            builder.create().show();
            sendButton.setClickable(true);
        }
    }

    /**
     * stationsMean holds the display labels and idforsend the server codes, paired by index.
     */
    private void showMutiChoiceDialog(final String[] stationsMean, final String[] idforsend) {
        final List<String> list = new ArrayList<String>();
        if (stationSelectDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_multiplechoice, null);
            final CustomMultipleChoiceView mutipleChoiceView = (CustomMultipleChoiceView) view.findViewById(R.id.CustomMultipleChoiceView);
            mutipleChoiceView.setData(stationsMean, null);
            mutipleChoiceView.setTitle(getResources().getString(R.string.select_sendway));
            // 创建对话框
            stationSelectDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mutipleChoiceView.setOnSelectedListener(new CustomMultipleChoiceView.onSelectedListener() {

                @Override
                public void onSelected(SparseBooleanArray sparseBooleanArray) {
                    stationSelectDialog.dismiss();
                    list.clear();
                    // The checked labels are joined with commas and the trailing comma is dropped.
                    // For example, choosing indexes 0 and 2 of [A,B,C] shows "A,C" and stores the
                    // codes at those two indexes.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < sparseBooleanArray.size(); i++) {
                        if (sparseBooleanArray.get(i)) {
                            sb.append(stationsMean[i] + ",");
                            // The list captured on the first call is refilled on each selection;
                            // a copy of it is stored as the send type.
                            list.add(idforsend[i]);
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sendmethod.setText(sb.toString());
                    sendmethod.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
                    // Any previous send-type list is emptied before a fresh copy of the codes is
                    // stored.
                    if (sendMiniMail.getSendtype() != null) {
                        sendMiniMail.getSendtype().clear();
                    }
                    sendMiniMail.setSendtype(new ArrayList<String>(list));
                }
            });
            mutipleChoiceView.setOnCancelListener(new CustomMultipleChoiceView.onCancelListener() {

                @Override
                public void OnCancel() {
                    stationSelectDialog.dismiss();
                }
            });
        }
        // The popup is centred on the window that holds the currently focused view.
        stationSelectDialog.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
    }

    /**
     * Offers three choices: send, which calls sendMail and closes only after the success code
     * arrives; confirm cancel, which finishes at once; and keep editing, which just closes the
     * dialog.
     */
    private void alert(Activity c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.alert_content));
        builder.setNeutralButton(getResources().getString(R.string.send), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMail();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.confirm_notcancel), null);
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same send/discard prompt as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            alert(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回SD卡剩余空间
    private long getSDFreeSize(){
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // Free space is available blocks times block size, divided down to whole MB. For example,
        // 1000 blocks of 4096 bytes is 4,096,000 bytes, which gives 3.
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize)/1024   /1024; //单位MB
    }
    /**
     * Handles code 2: decodes the Base64 content, writes it under com/galnovex on external
     * storage, and opens it by the attachment's type. The progress dialog is dismissed only when
     * the map holds an attachment.
     */
    private void getAttachmentActivity(Map<String, Object> map) {
        Attachment attachment = (Attachment)map.get("attachmentdetail");
        if(attachment!=null){
            String attachmentDetail = attachment.getAttachmentcontent();
            byte[] data = android.util.Base64.decode(attachmentDetail, android.util.Base64.DEFAULT);
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            File dirFile = new File(sdPath + File.separator + "com" + File.separator + "galnovex");
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            // Only the last path component of the name is used, so the file always lands directly
            // in the com/galnovex folder; an existing file of the same name is overwritten.
            File file = new File(dirFile, new File(attachmentTemp.getAttachmentName()).getName());
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(data, 0,data.length);
                fos.flush();
                fos.close();
                // If no activity can handle the file type, ActivityNotFoundException is turned
                // into the unsupported-type toast.
                Intent attchIntent = OnAttachmentOpenedActions.getAttachmentIntent(file,attachmentTemp.getAttachmentType());
                startActivity(attchIntent);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
                //获取Intent意图失败
                toastMsg(R.string.typetopc);
            }
            progressDlg.dismiss();
        }
    }
    /**
     * 隐藏键盘的工具类
     */
    static class ImeUtil {

        /** Hide the soft keyboard of the activity. */
        public static void hideIme(Activity context) {

            // Does nothing for a null activity or a window that is not attached, since hiding
            // needs a window token.
            if (context != null) {
                View v = context.getWindow().peekDecorView();
                if (v != null && v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        /**
         * @Description:判断键盘显示与隐藏状态
         * @param context
         *            当前activity对象
         * @return ture:显示，false:隐藏
         */
        public static boolean isImeShow(Context context) {
            // Returns InputMethodManager.isActive() with no view argument.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            return imm.isActive();
        }
    }

}
