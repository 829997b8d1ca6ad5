/*
 * Parses a bundled vCard 2.1 raw resource when the activity is created and shows the display name
 * it yields. A private interpreter collects the properties the parser reports into one VCardEntry,
 * which the activity reads after parse returns. If any step throws, the stack trace is printed and
 * the text view is given null.
 */
package com.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vcard.VCardEntry;
import com.android.vcard.VCardInterpreter;
import com.android.vcard.VCardParser;
import com.android.vcard.VCardParser_V21;
import com.android.vcard.VCardProperty;
import com.android.vcard.tests.VCardParserTests;

import java.io.InputStream;

import lijie.android.com.R;

public class TestVCardActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new VCardParserTests();

		// The layout must be set before findViewById below, or the lookup finds no view.
		setContentView(R.layout.main);
		
		// Stays null when parsing fails, so the text view then shows no name.
		String name = null;
		
		try{
			VCardParser mVCardParser_V21 = new VCardParser_V21();
			MockVCardInterpreter mockVCardInter = new MockVCardInterpreter();
			InputStream queryFile = getResources().openRawResource(R.raw.v21_simple_1);
			
			// The interpreter has to be registered to receive the parsed properties
			mVCardParser_V21.addInterpreter(mockVCardInter);
			mVCardParser_V21.parse(queryFile);
			// The entry holds properties from all vCards in the file, because the entry callbacks
			// never start a new one.
			VCardEntry cardEntry = mockVCardInter.getCardEntry();
			name = cardEntry.getDisplayName();
			System.out.println("name:"+name);
		}catch(Exception e ){
			e.printStackTrace();
		}

		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(name);// 显示查询到的数值
	}

	private class MockVCardInterpreter implements VCardInterpreter {
		VCardEntry mvCardEntry;

		public MockVCardInterpreter() {
			mvCardEntry = new VCardEntry();
		}

		@Override
		public void onPropertyCreated(VCardProperty property) {
			// Each reported property is appended to the one shared entry.
			mvCardEntry.addProperty(property);
		}

		@Override
		public void onEntryEnded() {
			return;
		}

		@Override
		public void onEntryStarted() {
			return;
		}

		@Override
		public void onVCardEnded() {
			return;
		}

		@Override
		public void onVCardStarted() {
			return;
		}

		public VCardEntry getCardEntry() {
			return mvCardEntry;
		}
	}
}
