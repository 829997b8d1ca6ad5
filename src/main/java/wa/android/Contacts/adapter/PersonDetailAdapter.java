/*
 * Renders a person's detail rows, each showing its label above its value, and wires action icons
 * by the row's indicator. "phone" rows get a call button that asks for confirmation, and the
 * mobile row also gets SMS and in-app mail buttons; "email" rows get a button that opens the mail
 * composer with the value as recipient. Rows with other indicators show only their text.
 */
package wa.android.Contacts.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.Contacts.data.PersonDetailItem;
import wa.android.Contacts.data.PersonDetailVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.contacts.R;
import wa.android.libs.emailview.WAPubliceEmailIntentActivity;
import wa.android.nc631.message.activity.NewMailActivity;

public class PersonDetailAdapter extends BaseAdapter {

    private List<PersonDetailItem> list;
    private Context context;
    private FunInfoVO funinfo;
    private PersonDetailVO personVO;
    /**
     * Passed whole to NewMailActivity as the "person" extra.
     */
    private PersonVO person;

    public PersonDetailAdapter(Context ctx, List<PersonDetailItem> list, FunInfoVO funinfo, PersonDetailVO personVO, PersonVO person) {
        context = ctx;
        this.list = list;
        this.funinfo = funinfo;
        this.personVO = personVO;
        this.person = person;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a new row and ignores the recycled view, so listeners are attached to a
     * fresh set of views each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PersonDetailItem personDetailItem = (PersonDetailItem) getItem(position);
        convertView = createListItemView(parent);
        PlaceHolder p = new PlaceHolder();
        p.text_up = (TextView) convertView.findViewById(R.id.personDetail_text_up);
        p.text_down = (TextView) convertView.findViewById(R.id.personDetail_text_down);
        p.image_left = (ImageView) convertView.findViewById(R.id.personDetail_image_left);
        p.image_weimail = (ImageView) convertView.findViewById(R.id.personDetail_image_weimail);
        p.image_right = (ImageView) convertView.findViewById(R.id.personDetail_image_right);
        p.image_detail = (ImageView) convertView.findViewById(R.id.personDetail_image_detail);
        convertView.setTag(p);
        // The mail icon starts hidden and is shown only on the mobile phone row.
        p.image_weimail.setVisibility(View.GONE);

        p.text_up.setText(personDetailItem.getText_up());
        p.text_down.setText(personDetailItem.getText_down());
        // The indicator must not be null, since equals is called on it.
        if (personDetailItem.getIndicator().equals("phone")) {
            p.text_up.setText(personDetailItem.getText_up());
            p.text_down.setText(personDetailItem.getText_down());
            p.text_down.setTextColor(context.getResources().getColor(R.color.black));
            // The SMS icon is hidden on phone rows except the one labelled "移动电话", which shows
            // both the SMS and mail icons.
            p.image_left.setVisibility(View.GONE);

            // Listeners read the number from this text view at click time, so they act on what the
            // row shows.
            final TextView text_down_e = p.text_down;
            if (personDetailItem.getText_up().equals("移动电话")) {
                p.image_left.setVisibility(View.VISIBLE);
                p.image_left.setBackgroundResource(R.drawable.ico_mes_sel);
                p.image_weimail.setVisibility(View.VISIBLE);
            }
            // Every phone row gets the call icon and hides the detail icon.
            p.image_right.setBackgroundResource(R.drawable.ico_cal_sel);
            p.image_detail.setVisibility(View.GONE);

            p.image_weimail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("person", person);
                    intent.setClass(context, NewMailActivity.class);
                    context.startActivity(intent);
                }

            });


            p.image_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a messaging app addressed to the row's number through an smsto: URI.
                    Uri uri = Uri.parse("smsto:" + text_down_e.getText());
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(it);
                }
            });

            p.image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; Call starts ACTION_CALL, which places the call
                    // directly and needs the CALL_PHONE permission, while Cancel only closes the
                    // dialog.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                    alertDialog.setTitle(context.getString(R.string.dial_to_number));

                    alertDialog.setPositiveButton(
                            context.getString(R.string.call),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + text_down_e.getText()));
                                    context.startActivity(intent);
                                }
                            });

                    alertDialog.setNegativeButton(
                            context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }
            });
        } else if (personDetailItem.getIndicator().equals("email")) {
            p.image_right.setBackgroundResource(R.drawable.ico_mail);
            p.image_detail.setVisibility(View.GONE);
            p.image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A one-element recipient array under the "emailreciever" key, holding the
                    // row's value.
                    String receiverAddr[] = new String[1];
                    receiverAddr[0] = new String(personDetailItem.getText_down());

                    Intent emailintent = new Intent();
                    emailintent.setClass(context, WAPubliceEmailIntentActivity.class);

                    Bundle emailbundle = new Bundle();
                    emailbundle.putStringArray("emailreciever", receiverAddr);
                    emailintent.putExtras(emailbundle);
                    context.startActivity(emailintent);

                }
            });
        }
        return convertView;
    }

    /**
     * Inflated with the parent for layout params but not attached, since the list view adds the
     * row itself.
     */
    private View createListItemView(ViewGroup aParent) {
        LayoutInflater lInflater = LayoutInflater.from(context);
        return lInflater.inflate(R.layout.contacts_item_persondetail, aParent, false);
    }

    /**
     * Row view references; set as the row's tag but never read back, since rows are not reused.
     */
    private class PlaceHolder {
        public ImageView image_left;
        public ImageView image_detail;
        public ImageView image_weimail;
        public ImageView image_right;
        public TextView text_up;
        public TextView text_down;
    }
}
