/*
 * Binds a list of PersonVO records to contact rows, showing each person's first display value as a
 * bold name and the second as a number line. Unless isFavList is set, a letter header appears over
 * the first row of each letter, and sections are the first character of sortLetters taken as a
 * char code. Each row has an expandable action bar that opens when the detail area is tapped. Its
 * buttons send an SMS, call after a confirmation dialog, open NewMailActivity with the person, or
 * post the person's psnid to the supplied handler. setList swaps the backing list and refreshes.
 */
package wa.android.Contacts.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.ItemVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.Contacts.ui.PhotoImage;
import wa.android.libs.contacts.R;
import wa.android.libs.listview.WALoadListView;
import wa.android.nc631.message.activity.NewMailActivity;

public class PhoneBookListAdapter extends BaseAdapter implements SectionIndexer{
	private static final String TAG = "PhoneBookListAdapter";
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear at the next
	 * notifyDataSetChanged.
	 */
	private List<PersonVO> personlist = new ArrayList<PersonVO>();
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private WALoadListView listview;
	private boolean isSelected = false;
	/**
	 * When true, rows hide the letter header and both divider views. It is read on every getView,
	 * so set it before the list draws or call notifyDataSetChanged after changing it.
	 */
	public boolean isFavList = false;

	public PhoneBookListAdapter(Context context, List<PersonVO> personlist, Handler handler, WALoadListView listview) {
		this.context = context;
		this.personlist = personlist;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.listview = listview;
	}

	public void setList(List<PersonVO> personlist) {
		this.personlist = personlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.personlist.size();
	}

	@Override
	public PersonVO getItem(int position) {
		return this.personlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_item_phonebook, null);
		} else {
			holder = new ViewHolder();
		}
		
		holder.nameTextView1 = (TextView) convertView.findViewById(R.id.typevalue1);
		TextPaint thvNameTextPaint = holder.nameTextView1.getPaint();
		thvNameTextPaint.setFakeBoldText(true);
		holder.nameTextView2 = (TextView) convertView.findViewById(R.id.typevalue2);
		holder.personImage = (PhotoImage) convertView.findViewById(R.id.personImage);
	    
	    List<String> valuelist = new ArrayList<String>();
	    // Display values are gathered in item order and null ones are skipped; how many remain
	    // decides the layout chosen in addValueToView.
	    List<ItemVO> itemlist = personlist.get(position).getItemlist();
	    
		if (itemlist != null) {
			for (ItemVO itemvo : itemlist) {
				String str = itemvo.getDisplayvalue();
				if (str != null) {
					valuelist.add(str);
				}
			}
		}
	
		holder.catalog = (TextView)convertView.findViewById(R.id.catalog);

		if (isFavList) {
			convertView.findViewById(R.id.linear).setVisibility(View.GONE);
			convertView.findViewById(R.id.linear1).setVisibility(View.GONE);
			holder.catalog.setVisibility(View.GONE);
			
		} else {
			// The header shows only on the first row of a letter. For sort letters "A","A","B",
			// positions 0 and 2 get headers: getPositionForSection gives 0 for 'A' and 2 for 'B',
			// while position 1 maps back to 0.
			int section = getSectionForPosition(position);  
			if(position == getPositionForSection(section)){  
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(personlist.get(position).getSortLetters()); 
				convertView.findViewById(R.id.linear).setVisibility(View.GONE); 
				convertView.findViewById(R.id.linear1).setVisibility(View.VISIBLE);
	        }else{  
				convertView.findViewById(R.id.linear).setVisibility(View.GONE); 
	            holder.catalog.setVisibility(View.GONE);
	            convertView.findViewById(R.id.linear1).setVisibility(View.GONE);
			} 
		}
		
		holder.imageView = (ImageView)convertView.findViewById(R.id.image);
		
		holder.detailimage = (RelativeLayout) convertView.findViewById(R.id.detail_image);
		holder.layout = (RelativeLayout)convertView.findViewById(R.id.belowlinear);
		holder.linearTextView = (TextView)convertView.findViewById(R.id.linear2);
		holder.imagefin = (ImageView)convertView.findViewById(R.id.imagefin);
		holder.imagemes = (ImageView)convertView.findViewById(R.id.imagemes);
		holder.imagecal = (ImageView)convertView.findViewById(R.id.imagecal);
		holder.imagewmes = (ImageView)convertView.findViewById(R.id.imagewmes);
		
		final TextView nameTextView2 = holder.nameTextView2;
		// Cleared before addValueToView fills it. The SMS and call buttons later read this text as
		// the number.
		nameTextView2.setText("");
		
		final RelativeLayout detailimage = holder.detailimage;
		final ImageView imageView = holder.imageView;
		
		final RelativeLayout layout = holder.layout;
		final TextView linearTextView = holder.linearTextView;
		final ImageView imagefin = holder.imagefin;
		final ImageView imagemes = holder.imagemes;
		final ImageView imagecal = holder.imagecal;
		final ImageView imagewmes = holder.imagewmes;
		
		// isSelected is one flag shared by the whole adapter, and it is reset each time any row is
		// bound, so the toggle reads each row's own arrow selected state instead.
		isSelected = false;
		imageView.setSelected(false);
		// Every bound row starts collapsed with its arrow unselected, because a recycled view may
		// still carry the expanded state of another person.
		layout.setVisibility(View.GONE);
		linearTextView.setVisibility(View.GONE);
		holder.nameTextView2.setVisibility(View.VISIBLE);

		// Each listener captures this row's views as final locals, so a tap expands or collapses
		// only this row's action bar and caption.
		detailimage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!imageView.isSelected()) {
					isSelected = true;
					imageView.setSelected(true);
					layout.setVisibility(View.VISIBLE);
					linearTextView.setVisibility(View.VISIBLE);
				}else{
					isSelected = false;
					imageView.setSelected(false);
					layout.setVisibility(View.GONE);
					linearTextView.setVisibility(View.GONE);
				}
			}
			
		});
		
		// Does not act itself; it hands the person's psnid to the handler given at construction as
		// a Message with what 11.
		imagefin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                Message message = Message.obtain();
                message.what = 11;
                message.obj = personlist.get(position).getPsnid();
                handler.sendMessage(message);
			}
			
		});
		
		imagemes.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The number comes from the text shown on the second line at click time, not from
				// the PersonVO.
				Uri uri = Uri.parse("smsto:" + nameTextView2.getText());  
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
				context.startActivity(it);
			}
			
		});
		
		imagecal.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Nothing is dialled until the user confirms. ACTION_CALL dials at once and needs
				// the CALL_PHONE permission; the cancel listener is empty and just lets the dialog
				// close.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle(context.getString(R.string.dial_to_number));
				alertDialog.setPositiveButton(context.getString(R.string.call), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nameTextView2.getText()));
						context.startActivity(callIntent);
					}
		        });
		        alertDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){}
				});
					
				alertDialog.show();
			}
			
		});
		
		imagewmes.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cast throws ClassCastException unless the runtime PersonVO is Serializable;
				// the person is passed under the key "person".
				intent.putExtra("person", (Serializable) personlist.get(position));
				intent.setClass(context, NewMailActivity.class);
				context.startActivity(intent);
			}
			
		});
		convertView.setBackgroundResource(R.drawable.common_row_mid_bg);
		addValueToView(valuelist.size(), valuelist, holder);
		return convertView;
	}
	
	/**
	 * With one value, it fills the name and photo label and hides the second line but keeps its
	 * space. With two or three values, the first two are used and a third is ignored. With zero or
	 * four or more, the texts are left as they were.
	 */
	private void addValueToView(int count, List<String> valuelist, ViewHolder holder) {
		switch (count) {
		case 1:
			holder.nameTextView1.setText(valuelist.get(0));
			holder.personImage.setName(valuelist.get(0));
			holder.nameTextView2.setVisibility(View.INVISIBLE);
			break;
		case 2:
		case 3:
			holder.nameTextView1.setText(valuelist.get(0));
			holder.personImage.setName(valuelist.get(0));
			holder.nameTextView2.setText(valuelist.get(1));
			break;
		default :
			break;
		}
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
            String sortStr = personlist.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        
        return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		 return personlist.get(position).getSortLetters().charAt(0);  
	}
	
	/**
	 * Holds the row's child views for one getView call, so the click listeners can capture them.
	 */
	public class ViewHolder {
		TextView nameTextView1;
		TextView nameTextView2;
		PhotoImage personImage;
		ImageView imageView;
		RelativeLayout detailimage;
		TextView catalog;

		ImageView imagemes;
		ImageView imagecal;
		ImageView imagefin;
		ImageView imagewmes;
		RelativeLayout layout;
		TextView linearTextView;
	}

}
