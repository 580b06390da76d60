/*
 * Imports birthday reminders from the phone's contacts. Phone rows are read from the contacts
 * provider in sort-key order, and each raw contact becomes a SortedContactModel with an index
 * letter and spell tokens for search. Contacts that have a birthday event are moved to the front
 * under the "生" letter, and those already bound to a saved reminder are marked as imported. All of
 * these models are kept in allContactsForDisplay. The side bar scrolls to the first row of a
 * letter, the search box rebinds the list to filtered results, and the confirm button saves each
 * selected contact as a solar birthday reminder and schedules its alarm. Code 19 serves as both
 * the request code and the result code.
 */
package com.zalrador.remind.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.ContactsSortAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.SortedContactModel;
import com.zalrador.remind.bean.SortedContactToken;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.BeforeNoticeUtils;
import com.zalrador.remind.utils.CharacterParser;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.ListUtils;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.PinyinComparator;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ContactLettersSideBar;
import com.zalrador.remind.views.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  从通讯录导入生日提醒
 */
public class ContactActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.lv_contacts)
	ListView listView;
	@BindView(R.id.tv_sure)
	TextView tvSure;
	@BindView(R.id.sidebar)
	ContactLettersSideBar sideBar;
	@BindView(R.id.et_search)
	EditText etSearch;

	/**
	 * Replaced by every bindAdapter call, so it always belongs to the list currently on screen,
	 * which is either the full list or a search result.
	 */
	private ContactsSortAdapter adapter;
	private CharacterParser characterParser;
	// 根据拼音来排列数据
	private List<SortedContactModel> allContactsForDisplay = new ArrayList<>();
	/**
	 * Matches runs of CJK Unified Ideographs (U+4E00 to U+9FA5); parseSortKey and
	 * parseSortKeyLollipop use it to separate Chinese characters from Latin spell text.
	 */
	String chReg = "[\\u4E00-\\u9FA5]+";

	public static void showActivity(Activity activity) {
		Intent intent = new Intent(activity, ContactActivity.class);
		activity.startActivityForResult(intent, 19);
	}


	@Override
	protected void childInit() {
		String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// The permission request only starts asking; initData below runs in the same call whatever
		// the answer will be.
		if (!EasyPermissions.hasPermissions(this, perms)) {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, "开启相应的权限",
					819, perms);
		}
		initData();
		sideBar.loadLetters();
		// 侧边栏滑动事件监听
		sideBar.setOnTouchingLetterChangedListener(new ContactLettersSideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {
				// 排序好后，实时查找首字母对应的item位置
				int position = -1;

				// The scan stops at the first model with that letter. Because the birthday block
				// comes first and the rest follow in pinyin order, that model starts the letter's
				// block. For example, touching "B" selects the first "B" row after every "生" and
				// "A" row, and a letter with no contacts leaves the list where it is.
				for (int i = 0; i < allContactsForDisplay.size(); i++) {
					if (allContactsForDisplay.get(i).sortLetters.equals(s)) {
						position = i;
						break;
					}
				}

				if (position >= 0) {
					listView.setSelection(position);
				}

			}
		});
	}

	@OnClick({R.id.iv_back, R.id.tv_sure})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				setResult(19);
				finish();
				break;
			case R.id.tv_sure:
				// Each selected contact is flagged as imported and cleared from the selection
				// before saving. If the user chooses to continue, the refreshed list then shows it
				// as imported and unchecked.
				List<SortedContactModel> list = new ArrayList<>();
				for (SortedContactModel contact : allContactsForDisplay) {
					if (contact.isSelect) {
						contact.setHasImport(true);
						list.add(contact);
						contact.setSelect(false);
					}
				}
				if (list.size() != 0) {
					saveToLocal(list);
					// The dialog cannot be dismissed by touching outside it or pressing back, so
					// the user must choose between returning to the caller and continuing to
					// import.
					final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
					dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_remind_delete, null));
					dialog.show();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
					final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
					final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
					tvTitle.setText("生日提醒保存成功，请继续以下操作");
					tvSure.setText("继续导入");
					tvCancel.setText("返回列表");
					tvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							tvCancel.setTextColor(ContextCompat.getColor(ContactActivity.this, R.color.light_blue));
							tvSure.setTextColor(ContextCompat.getColor(ContactActivity.this, R.color.tv_color_commen));
							setResult(19);
							finish();
						}
					});

					tvSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							tvSure.setTextColor(ContextCompat.getColor(ContactActivity.this, R.color.light_blue));
							tvCancel.setTextColor(ContextCompat.getColor(ContactActivity.this, R.color.tv_color_commen));
							// Hands the full list back to the current adapter so that the new
							// import flags and cleared selections are drawn.
							adapter.updateListView(allContactsForDisplay);
						}
					});

				} else {
					ToastUtils.showToast(this, "请选择联系人");
				}
				break;
		}
	}

	@Override
	protected int getChildContentViewLayout() {
		return R.layout.activity_contact;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initData() {
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		characterParser = CharacterParser.getInstance();
		loadContacts();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cbChecked = (CheckBox) view.findViewById(R.id.cb_checked);
				cbChecked.performClick();
				((SortedContactModel) adapter.getItem(position)).isSelect = cbChecked.isChecked();
				adapter.toggleChecked(position);
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit builds a new adapter and scrolls to the top; clearing the box
				// restores the full list.
				String search = etSearch.getText().toString();
				if (search.length() > 0) {
					List<SortedContactModel> searchResult = search(search);
					bindAdapter(searchResult);
				} else {
					bindAdapter(allContactsForDisplay);
				}
				listView.setSelection(0);
			}
		});
	}



	/**
	 * 用给定的数据重新绑定ListView的适配器
	 */
	private void bindAdapter(List<SortedContactModel> list) {
		adapter = new ContactsSortAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取联系人列表，并加载到内存
	 */
	private void loadContacts() {
		ContentResolver cr = getApplicationContext().getContentResolver();

		// The provider returns one row per phone number, so one person with two numbers yields two
		// rows with the same RAW_CONTACT_ID.
		String[] projection = new String[]{
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
		};
		// 根据首字母A-Z来排序数据
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				     projection, null, null,
				     ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

		// With no phone rows at all, the method returns before any adapter is bound, and the list
		// stays empty.
		if (null == cursor || cursor.getCount() == 0) {
			return;
		}
		int raw_contact_id_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
		int phone_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		int name_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int sort_key_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		// 联系人列表
		List<SortedContactModel> contacts = new ArrayList<SortedContactModel>();

		// 遍历查询到的联系人数据
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(phone_index);
				// Rows without a number are skipped, so a contact that has no phone number never
				// appears.
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				String name = cursor.getString(name_index);
				String sortKey = cursor.getString(sort_key_index);
				String raw_contact_id = cursor.getString(raw_contact_id_index);
				SortedContactModel sortedContactModel = new SortedContactModel(name, phone, sortKey, "", false, raw_contact_id, false);
				// 先尝试使用sortKey获取字母
				String sortLetters = getSortLetterBySortKey(sortKey);
				// 如果sortKey为空则再使用name获取
				if (sortLetters == null) {
					sortLetters = getSortLetter(name);
				}
				sortedContactModel.sortLetters = sortLetters;
				// Before Lollipop the sort key is split on Chinese runs. From Lollipop on, it is
				// split per character or before each capital letter and converted with
				// CharacterParser.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					sortedContactModel.sortedContactToken = parseSortKey(sortKey);
				} else {
					sortedContactModel.sortedContactToken = parseSortKeyLollipop(sortKey);
				}
				// A model is added only when ListUtils.isContainData reports false for this raw
				// contact id.
				if (!ListUtils.isContainData(contacts, raw_contact_id)) {
					contacts.add(sortedContactModel);
				}
			}
		}
		cursor.close();
		// 排序（实现了中英文混排）
		Collections.sort(contacts, new PinyinComparator());

		// The order matters: birthday contacts are placed first, then import flags are set on the
		// finished list, and only then is it bound to the view.
		allContactsForDisplay.clear();
		loadContactsWithBirthday(contacts);
		loadContactsWithLocal();
		bindAdapter(allContactsForDisplay);
	}

	/**
	 * 加载带有生日的联系人
	 */
	private void loadContactsWithBirthday(List<SortedContactModel> contacts)
	{
		// Queries contact event rows of the birthday type and keeps each row's raw contact id,
		// display name and start date.
		List<SortedContactModel> contactsWithBirthDay = new ArrayList<>();
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, };
		Cursor birthdayCur = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				projection,
				ContactsContract.Data.MIMETYPE
						+ "='vnd.android.cursor.item/contact_event' and "
						+ ContactsContract.CommonDataKinds.Event.TYPE
						+ "='" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "'", null,
				null);
		int name_index = birthdayCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (birthdayCur != null) {
			while (birthdayCur.moveToNext()) {
				String birthday = birthdayCur
						.getString(birthdayCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
				// An event row without a start date is ignored.
				if (birthday == null) {
					continue;
				}
				String name = birthdayCur.getString(name_index);

				String raw_contact_id = birthdayCur.getString(birthdayCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				SortedContactModel model = new SortedContactModel(name, "", "", birthday, false, raw_contact_id, false);
				model.sortLetters = "生";
				contactsWithBirthDay.add(model);

			}
		}
		birthdayCur.close();

		if (contactsWithBirthDay.size() > 0) {
			// A contact whose id matches a birthday row takes that date and the "生" letter, is
			// appended to the display list and is removed from contacts. Decrementing i keeps the
			// index on the element that moved into its place. Example: with contacts [A, B, C]
			// where B has a birthday, B is moved at i=1, i drops to 0, and the next pass reads C
			// at i=1.
			for (int i = 0; i < contacts.size(); i++) {
				SortedContactModel contact = contacts.get(i);
				for (SortedContactModel conBirth : contactsWithBirthDay) {
					if (contact.contactId.equals(conBirth.contactId)) {
						contact.birthday = conBirth.birthday;
						contact.sortLetters = "生";
						allContactsForDisplay.add(contact);
						contacts.remove(contact);
						--i;
					}
				}
			}
		}
		// The remaining contacts follow, still in pinyin order, so birthday contacts always come
		// first.
		allContactsForDisplay.addAll(contacts);
	}

	/**
	 * 加载从联系人导入的生日提醒，避免重复导入
	 */
	void loadContactsWithLocal() {
		// A contact counts as imported when a saved reminder's contactBoundID equals its id; empty
		// ids on either side never match.
		List<ReminderEntity> allRemindersImportedFromContacts = RemindDataUtil.getAllRemindersImportedFromContacts();
		for (ReminderEntity entity : allRemindersImportedFromContacts) {
			for (SortedContactModel contactModel : allContactsForDisplay) {
				String contactId = contactModel.getContactId();
				String contactBoundId = entity.getContactBoundID();
				if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(contactBoundId) && contactId.equals(contactBoundId)) {
					contactModel.setHasImport(true);
				}
			}
		}
	}

	/**
	 * 根据sortKey获取字母
	 */
	private String getSortLetterBySortKey(String sortKey) {
		// Only the first character of the trimmed key is used. An upper-cased letter from A to Z
		// is returned as is. A Chinese character is converted through its pinyin, but only before
		// Lollipop. Anything else, such as a digit, gives "#".
		if (sortKey == null || "".equals(sortKey.trim())) {
			return null;
		}
		String sortStr = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);

		String sortLetters = "#";
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			sortLetters = sortStr.toUpperCase(Locale.CHINESE);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				&& sortStr.matches("^[\u4e00-\u9fff]+$")){
			sortLetters = getSortLetter(sortStr.toUpperCase(Locale.CHINESE));
		}

		return sortLetters;
	}

	/**
	 * 根据name获取字母
	 */
	private String getSortLetter(String str) {
		// The text is converted with characterParser.getSelling and the first character of the
		// result is upper-cased. Only A to Z is kept, so every other first character, and a null
		// input, gives "#".
		if (str == null) {
			return "#";
		}
		String pinyin = characterParser.getSelling(str);
		String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);

		String sortLetters = null;
		// 正则表达式，判断首字母是否是英文字母
		if (sortString.matches("[A-Z]")) {
			sortLetters = sortString.toUpperCase(Locale.CHINESE);
		}
		return sortLetters != null ? sortLetters : "#";
	}

	/**
	 * Spaces are removed and the key is split on Chinese runs. The first character of each
	 * remaining Latin token is appended to simpleSpell and the whole token to wholeSpell. For
	 * example, "ZHANG 张 SAN 三" becomes "ZHANG张SAN三", which splits into "ZHANG" and "SAN",
	 * appending "ZS" and "ZHANGSAN".
	 */
	public SortedContactToken parseSortKey(String sortKey) {
		SortedContactToken sortToken = new SortedContactToken();
		if (sortKey != null && sortKey.length() > 0) {
			String[] tokens = sortKey.replace(" ", "").split(chReg);

			for (String token : tokens) {
				if (token.length() <= 0) {
					continue;
				}
				sortToken.simpleSpell += token.charAt(0);
				sortToken.wholeSpell += token;
			}
		}
		return sortToken;
	}

	// 解析sorket key更加精确的解决方案(分词)
	public SortedContactToken parseSortKeyLollipop(String sortKey) {
		SortedContactToken sortToken = new SortedContactToken();
		if (sortKey != null && sortKey.length() > 0) {
			// A key made only of Chinese characters is split with an empty pattern into single
			// characters. Any other key is split before each capital letter or at whitespace. "Li
			// Lei" gives "Li", an empty token that is skipped, and "Lei".
			String[] tokens = sortKey.split((sortKey.matches(chReg)) ? "" : "(?=[A-Z])|\\s");
			for (String token : tokens) {
				if (token.length() <= 0) {
					continue;
				}
				sortToken.simpleSpell += getSortLetter(String.valueOf(token.charAt(0)));
				sortToken.wholeSpell += characterParser.getSelling(token);
			}
		}
		return sortToken;
	}


	@Override
	public void onBackPressed() {
		// Code 19 tells the caller the screen was closed from this activity.
		setResult(19);
		finish();
		super.onBackPressed();
	}

	/**
	 * 保存到本地
	 */
	private void saveToLocal(List<SortedContactModel> list) {
		for (SortedContactModel model : list) {
			ReminderEntity reminderEntity = new ReminderEntity();
			// Every imported reminder uses a fixed time of 10:00, kind 1, the default
			// advance-notice settings for kind 1 and the contacts tag.
			reminderEntity.setTime("10:00");
			// A birthday that contacts keep without its year reads "--MM-dd"; it is saved in this
			// year with the year unknown.
			boolean knowYear = !model.getBirthday().startsWith("--");
			// For example, "--05-20" becomes DateHelper.getYear() followed by "-05-20", and
			// knowYear is saved as false.
			reminderEntity.setSolarDate(knowYear ? model.getBirthday() : DateHelper.getYear() + model.getBirthday().substring(1));
			reminderEntity.setKind(1);
			reminderEntity.setBeforeRemindIntervals(BeforeNoticeUtils.setDefaultBeforeRemindTimeJson(1));
			reminderEntity.setTitle(model.name);
			reminderEntity.setKnowYear(knowYear);
			reminderEntity.setRemindOrNot(true);
			reminderEntity.setIsLunar(false);
			reminderEntity.setSolarLunarBothRemind(false);
			reminderEntity.setTag(Constant.TAG_CONTACTS);
			// The bound contact id is what loadContactsWithLocal later matches to mark the contact
			// as already imported.
			reminderEntity.setContactBoundID(model.getContactId());
			reminderEntity.setPhone(model.getNumber());
			DBManager.saveReminder(reminderEntity);
			// The alarm is set after the reminder is saved, so it is scheduled from the stored
			// entity.
			NotificationSendUtil.setOneAlarmAndClearOld(this, reminderEntity);
		}
	}

	/**
	 * 搜索
	 */
	private List<SortedContactModel> search(String query) {
		List<SortedContactModel> mResultDatas = new ArrayList<SortedContactModel>();
		// A query that starts with a digit, "/" or "+" is treated as a number. Dashes and
		// whitespace are stripped before it is matched against simpleNumber, while the name is
		// matched with the raw query. For example, "138-0013" matches a number that contains
		// "1380013".
		if (query.matches("^([0-9]|[/+]).*")) {
			String number = query.replaceAll("\\-|\\s", "");
			for (SortedContactModel friend : allContactsForDisplay) {
				if (friend.number != null && friend.name != null
						&& ((friend.simpleNumber.contains(number) || (friend.name.contains(query))))) {
					if (!mResultDatas.contains(friend)) {
						mResultDatas.add(friend);
					}
				}
			}
		} else {
			// Any other query is matched without case against the name, the sort key with its
			// spaces removed, and both spell tokens. Contacts with a null number or name are never
			// returned, and contains() keeps duplicates out of the result.
			for (SortedContactModel friend : allContactsForDisplay) {
				if (friend.number != null && friend.name != null) {
					boolean isNameContains = friend.name.toLowerCase(
							Locale.CHINESE).contains(
							query.toLowerCase(Locale.CHINESE));
					boolean isSortKeyContains = friend.sortKey.toLowerCase(
							Locale.CHINESE).replace(" ", "").contains(
							query.toLowerCase(Locale.CHINESE));
					boolean isSimpleSpellContains = friend.sortedContactToken.simpleSpell
							.toLowerCase(Locale.CHINESE).contains(
									query.toLowerCase(Locale.CHINESE));
					boolean isWholeSpellContains = friend.sortedContactToken.wholeSpell
							.toLowerCase(Locale.CHINESE).contains(
									query.toLowerCase(Locale.CHINESE));

					if (isNameContains || isSortKeyContains
							|| isSimpleSpellContains || isWholeSpellContains) {
						if (!mResultDatas.contains(friend)) {
							mResultDatas.add(friend);
						}
					}
				}
			}
		}
		return mResultDatas;
	}
}
