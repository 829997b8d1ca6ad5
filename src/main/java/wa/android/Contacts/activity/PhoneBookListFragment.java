/*
 * Shows a list of persons read from local storage through ReadAndWritePerson, where the storage
 * key is a category string plus the current user id: "最近查看"+userid for type 1, "我的收藏"+userid for
 * type 2, and the joined values of paramItems plus userid otherwise. The fragment must be attached
 * to a PhoneBookListActivity, whose funinfo it copies. onViewCreated wires the list, long-click
 * and side-bar listeners, then initData builds the adapter over personlist and fills it through
 * upListUi. Tapping a person moves it to the front of the stored "最近查看" list and opens
 * PersonDetailActivity. The shared handler receives messages from the adapter and from
 * SearchPersonInPushProvider.
 */
package wa.android.Contacts.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.adapter.PhoneBookListAdapter;
import wa.android.Contacts.data.PersonVO;
import wa.android.Contacts.dataprovider.SearchPersonInPushProvider;
import wa.android.Contacts.utils.ReadAndWritePerson;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.contacts.R;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.sidebar.SideBarView;
import wa.android.libs.util.V631BaseActivity;

public class PhoneBookListFragment extends Fragment {
	private static final String TAG = "PhoneBookListFragment";

	/**
	 * Replaced in onAttach by the host activity's funinfo, which is then sent to detail screens
	 * and person searches.
	 */
	private FunInfoVO funinfo = new FunInfoVO();
	private LinearLayout noDataPanel;
	private PhoneBookListAdapter phoneBookListAdapter;
	private WALoadListView resultListView;
	private SideBarView sideBar;
	private ProgressDialog progressDlg;
	/** The parameters of this page's category, which key its stored persons. */
	private List<ParamItem> paramItems = new ArrayList<ParamItem>();
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<PersonVO> personlist = new ArrayList<PersonVO>();
	private int type = 0;// 0搜索 1 最近查看2我的收藏
	private Handler handler;
	private TextView dialog;
	/**
	 * Suffix of every storage key this fragment reads or writes, so each user has separate stored
	 * lists.
	 */
	private String userid = "";

	/**
	 * The type is read back from the arguments in onViewCreated; it selects which stored list is
	 * loaded and whether long-click deletion is enabled.
	 */
	public static PhoneBookListFragment newInstance(boolean isKeyUp, int type) {
		PhoneBookListFragment fragment = new PhoneBookListFragment();
		Bundle args = new Bundle();
		args.putBoolean("isKeyUp", isKeyUp);
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	public static PhoneBookListFragment newInstance(List<ParamItem> paramItems,
			boolean isKeyUp) {
		PhoneBookListFragment fragment = new PhoneBookListFragment();
		Bundle args = new Bundle();
		// This overload leaves "type" out of the bundle, so getInt returns 0 and the fragment
		// behaves as the search list.
		fragment.paramItems = paramItems;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i("AAA", "onAttach");
		super.onAttach(activity);
		// The cast to PhoneBookListActivity below relies on this check; any other host fails here
		// with a RuntimeException.
		if (!(activity instanceof PhoneBookListActivity))
			throw new RuntimeException("PhoneBookListFragmentmust attach on "
					+ BaseActivity.class.getSimpleName());
		userid = PreferencesUtil.readPreference(activity, "USER_ID");
		funinfo = ((PhoneBookListActivity) activity).funinfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("AAA", "onCreate");
		super.onCreate(savedInstanceState);

		// Every message first dismisses progressDlg, which is created in onViewCreated, so
		// messages must not arrive before the view exists. What 11 carries is a person id string,
		// which starts a search whose provider posts its result back to this same handler. OK and
		// MSG_FILED carry a map whose "desc" entry is shown as a toast.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				progressDlg.dismiss();
				System.out.println("msg.what  " + msg.what);
				switch (msg.what) {
				case 11:
					String personID = (String) msg.obj;
					searchPerson(personID);
					break;
				case SearchPersonInPushProvider.OK:
					@SuppressWarnings("unchecked")
					Map<String, String> resultsu = (Map<String, String>) msg.obj;
					Toast.makeText(getActivity(), resultsu.get("desc"),
							Toast.LENGTH_SHORT).show();
					break;
				case SearchPersonInPushProvider.MSG_FILED:
					@SuppressWarnings("unchecked")
					Map<String, String> resultfil = (Map<String, String>) msg.obj;
					Toast.makeText(getActivity(), resultfil.get("desc"),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					noDataPanel.setVisibility(View.VISIBLE);
					progressDlg.dismiss();
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("AAA", "onCreateView");
		return inflater.inflate(R.layout.contacts_fragment_phonebook,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("AAA", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		// Read here, before initData runs at the end of this method; both factory methods set
		// arguments, so getArguments is not null for fragments built through them.
		type = getArguments().getInt("type");

		progressDlg = new ProgressDialog(getActivity());
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		resultListView = (WALoadListView) view
				.findViewById(R.id.phonebooklist_listView);
		resultListView.setDivider(null);

		
		// When the scroll state changes, the first visible item's sort letter is upper-cased and
		// looked up in SideBarView.data; the last matching index is highlighted. For example,
		// sortLetters "b" becomes "B" and selects the index of "B". With no match the index stays
		// 0. Any exception, such as an empty list, is printed and ignored.
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				Log.e("AAAA","onScrollStateChanged:"+scrollState);
				try {
					String sortStr = phoneBookListAdapter
							.getItem(view.getFirstVisiblePosition())
							.getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					String fString = String.valueOf(firstChar);
					int position = 0;
					for (int i = 0; i < SideBarView.data.size(); i++) {
						if (fString.equals(SideBarView.data.get(i))) {
							position = i;
						}
					}
					sideBar.setChoose(position);
					sideBar.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				Log.e("AAAA","onScroll");
			}
		});
		
		
		// Only the type 1 list allows deletion, after the user confirms in a dialog.
		if (type == 1) {
			resultListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle(R.string.isdeleteit);
							builder.setPositiveButton(R.string.certain,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											// List-view positions run one ahead of personlist
											// indices, so 1 is subtracted here and in the click
											// handler. The side bar adds 1 for the same reason.
											PersonVO personVO = personlist
													.get(position - 1);

											List<PersonVO> list;

											list = ReadAndWritePerson
													.getPerson(getActivity(),
															"最近查看"
																	+ userid);

											// The stored list is matched by psnid. The loop breaks
											// right after removing, so the iterator never advances
											// over the changed list, which would throw
											// ConcurrentModificationException.
											for (PersonVO person : list) {
												String mid = person.getPsnid();
												if (personVO.getPsnid().equals(
														mid)) {
													list.remove(person);
													personlist
															.remove(personVO);
													ReadAndWritePerson
															.setPerson(
																	getActivity(),
																	list,
																	"最近查看"
																			+ userid);
													break;
												}
											}

											phoneBookListAdapter
													.notifyDataSetChanged();
										}
									});

							builder.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									});

							builder.show();
							return true;
						}

					});
		}

		resultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						PersonVO personVO = personlist.get(position - 1);

						List<PersonVO> list;

						list = ReadAndWritePerson.getPerson(getActivity(),
								"最近查看" + userid);

						List<PersonVO> slist = new ArrayList<PersonVO>();
						/** 如果和第一个相同则不用保存 */
						if (list.size() > 0) {

							PersonVO oldPersonVO = list.get(0);
							if (personVO.getPsnid()
									.equals(oldPersonVO.getPsnid())) {

								Intent intent = new Intent();
								intent.putExtra("psnid", personVO.getPsnid());
								intent.putExtra("person", personVO);
								intent.putExtra("funinfo", funinfo);
								intent.setClass(getActivity(),
										PersonDetailActivity.class);
								startActivity(intent);
								return;
							}
						}

						// The stored list is capped at 25 entries. With 25 stored, the last is
						// dropped and the new person is put in front, giving 24 + 1 = 25. With 10
						// stored, the new list holds 11.
						if (list.size() > 24) {

							list.remove(list.size() - 1);
							slist.add(personVO);
							for (PersonVO activityVO2 : list) {
								slist.add(activityVO2);
							}
						} else {
							slist.add(personVO);
							for (PersonVO activityVO2 : list) {
								slist.add(activityVO2);
							}
						}

						// Saved before the detail activity starts, so onResume reloads the new
						// order when a type 1 list is shown again.
						ReadAndWritePerson.setPerson(getActivity(), slist,
								"最近查看" + userid);

						Intent intent = new Intent();
						intent.putExtra("psnid", personVO.getPsnid());
						intent.putExtra("person", personVO);
						intent.putExtra("funinfo", funinfo);
						intent.setClass(getActivity(),
								PersonDetailActivity.class);
						startActivity(intent);
					}
				});
		noDataPanel = (LinearLayout) view
				.findViewById(R.id.phonebooklist_nodataPanel);

		sideBar = (SideBarView) view.findViewById(R.id.sidebar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// getPositionForSection returns -1 when no person has the touched letter; otherwise the
		// list jumps to that position plus the one-row offset.
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				int position = phoneBookListAdapter
						.getPositionForSection(s.charAt(0));
				Log.e("PhoneBookListFragment", position + "");
				if (position != -1) {
					resultListView.setSelection(position + 1);
				}
			}
		});

		
		
		initData();
	}

	/**
	 * The adapter is rebuilt over the cleared personlist and given the handler, through which it
	 * can post messages. For type 0 the storage key joins every param value before the user id;
	 * for example, values "A" and "B" with userid "u1" give "ABu1".
	 */
	private void initData() {
		personlist.clear();
		phoneBookListAdapter = new PhoneBookListAdapter(getActivity(),
				personlist, handler, resultListView);
		resultListView.setAdapter(phoneBookListAdapter);
		resultListView.setCanDrag(false);
		if (type == 1 || type == 2) {
			getGroupList(type);
			phoneBookListAdapter.isFavList = true;
		} else {
			StringBuffer sb = new StringBuffer();
			for (ParamItem item : paramItems) {
				sb.append(item.getValue());
			}
			List<PersonVO> list;
			list = ReadAndWritePerson.getPerson(getActivity(),
					sb.toString() + userid);
			upListUi(list);
		}

	}

	private void getGroupList(int type) {
		List<PersonVO> newPerson;
		if (type == 1) {

			newPerson = ReadAndWritePerson.getPerson(getActivity(), "最近查看"
					+ userid);

		} else {
			newPerson = ReadAndWritePerson.getPerson(getActivity(), "我的收藏"
					+ userid);

		}

		upListUi(newPerson);
	}

	/**
	 * Replaces the shown persons with newPerson and switches between the list and the no-data
	 * panel. The side bar is made visible only for a non-empty type 0 list; this method never
	 * hides it.
	 */
	private void upListUi(List<PersonVO> newPerson) {
		resultListView.onRefreshComplete();
		personlist.clear();
		personlist.addAll(newPerson);
		phoneBookListAdapter.notifyDataSetChanged();

		if (personlist.isEmpty()) {
			showNodataListView();
		} else {
			if (type != 1 && type != 2) {
				sideBar.setVisibility(View.VISIBLE);
			}
			showResultListView();
		}
	}

	@Override
	public void onDetach() {
		Log.i("AAA", "onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		Log.i("AAA", "onDestroy");
		super.onDestroy();

	}

	public void showResultListView() {

		noDataPanel.setVisibility(View.GONE);
		resultListView.setVisibility(View.VISIBLE);
	}

	public void showNodataListView() {
		noDataPanel.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {

		// Types 1 and 2 reload from storage on every resume, which picks up changes made while
		// another screen was in front. This runs after onViewCreated, so the adapter and views
		// already exist.
		if (type == 1 || type == 2) {
			getGroupList(type);
		}
		Log.i("AAA", "onResume");
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i("AAA", "setUserVisibleHint+" + isVisibleToUser);
		// Hides the side bar's letter popup when the fragment becomes invisible. The null check
		// covers calls made before onViewCreated has looked up the view.
		if (!isVisibleToUser) {
			if (dialog != null) {
				dialog.setVisibility(View.GONE);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		Log.i("AAA", "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 获取联系人信息
	private void searchPerson(String personID) {
		// The host activity is cast to BaseActivity for the provider. The request sends funinfo,
		// the person id and the current GPS info, and its outcome returns to the handler as OK or
		// MSG_FILED.
		SearchPersonInPushProvider searchPersonInPushProvider = new SearchPersonInPushProvider(
				(BaseActivity) getActivity(), handler);
		searchPersonInPushProvider.SendPearchPerson(funinfo, personID,
				V631BaseActivity.getGpsInfo());
	}
}
