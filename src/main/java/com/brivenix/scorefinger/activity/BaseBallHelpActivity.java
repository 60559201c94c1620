/*
 * Shows help topics as an expandable list built from the XML resource sfhelp. loadHelpData walks
 * the parser's events once. Each helpgroup start tag adds a group and an empty child list, and
 * each helpsub start tag adds a child to the latest group. Each text event fills the TEXT of the
 * latest child, and onCreate hands the resulting adapter to the list.
 */
package com.brivenix.scorefinger.activity;

import android.app.ExpandableListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.SimpleExpandableListAdapter;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class BaseBallHelpActivity extends ExpandableListActivity {

	/**
	 * Stays null if parsing throws, because the catch below swallows every Throwable, so onCreate
	 * then passes null to setListAdapter.
	 */
	private ExpandableListAdapter mAdapter;

	private LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL","PHONISH");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layoutMode = AppUtils.getDisplaySetting(this);

		// xml layout initializations
		if(layoutMode.getLabel().equals("LAND2PANE"))
		{
			setContentView(R.layout.help);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
		else
		{
			setContentView(R.layout.help);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Set up our adapter
		loadHelpData();

		setListAdapter(mAdapter);
	}

	/**
	 * Builds the help list adapter from the help XML resource.
	 */
	private void loadHelpData()
	{


		try {


			XmlPullParser xmlData = getResources().getXml(R.xml.sfhelp);

			List<Map<String,String>> groupData = new ArrayList<Map<String,String>>();
			List<List<Map<String,String>>> childData = new ArrayList<List<Map<String,String>>>();

			while (xmlData.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				for (int i = 0; i < 2; i++) {

				}

				if (xmlData.getEventType() == XmlPullParser.START_TAG) 
				{

					if(xmlData.getName().equals("helpgroup"))
					{
						Map<String, String> curGroupMap = new HashMap<String, String>();
						groupData.add(curGroupMap);
						// The first attribute of the tag is used as the title, and every group
						// gets the same fixed TEXT value.
						curGroupMap.put("NAME", xmlData.getAttributeValue(0));
						curGroupMap.put("TEXT", "Dummygrouptext");
						childData.add(new ArrayList<Map<String, String>>());
					}
					if(xmlData.getName().equals("helpsub"))
					{


						Map<String, String> curMap = new HashMap<String, String>();
						curMap.put("NAME", xmlData.getAttributeValue(0));
						// A helpsub before any helpgroup makes get(-1) throw, which ends parsing
						// with no adapter.
						List<Map<String, String>> children = childData.get(childData.size() - 1);

						children.add(curMap);
					}
				}
				else if (xmlData.getEventType() == XmlPullParser.TEXT)
				{

				}

				if(xmlData.getEventType() == XmlPullParser.TEXT)
				{
					// Text is attached to the most recent child of the most recent group, and a
					// later text event overwrites an earlier one.
					List<Map<String, String>> children = childData.get(childData.size() - 1);
					Map<String, String> curMap = children.get(children.size() - 1);
					curMap.put("TEXT", xmlData.getText());
				}

				xmlData.next();
			}


			// Groups and children both map NAME to text1 and TEXT to text2 in their row layouts.
			mAdapter = new SimpleExpandableListAdapter(
					this,
					groupData,
					R.layout.help_expandablelistitem_group,
					new String[] { "NAME", "TEXT" },
					new int[] { android.R.id.text1, android.R.id.text2 },
					childData,
					R.layout.help_expandablelistitem_child,
					new String[] { "NAME", "TEXT" },
					new int[] { android.R.id.text1, android.R.id.text2 }
					);

		} catch (Throwable t) {

		}

	}

}
