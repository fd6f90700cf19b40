/*
 * Shows and edits one work group's settings: its header, member avatars, join type, guest access
 * and announcement, plus inviting members and leaving the group. The group arrives as an Intent
 * extra, is drawn by bindGroup, and is replaced whenever a pull-to-refresh or a member-removal
 * broadcast fetches fresh details. The role code from getWgRo (-1 guest, 0 member, 1 admin, 2
 * owner) decides what is offered: the add-member cell needs role 0 or higher, and the settings
 * dialogs need 1 or 2. Edits go through saveSetting, which changes mGroup and the rows only after
 * the server reports success.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.ui.view.RowItemSelect;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊设置
 */
public class QunSettingActivity extends BaseBackActivity implements View.OnClickListener {
	/**
	 * Used both to start the contact picker in applyNumber and to match its result in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_APPLY_NUMBERS = 0;
	
	private PtrScrollContent mPtrScroll;
	private ImageView mIcon;
	private TextView mTvName;
	private TextView mTvRole;
	private LinearLayout mLlNumbers;
	private TextView mTvNumber;
	private GridView mGvNumbers;
	private LinearLayout mLlSetting;
	private LinearLayout mLlPermission;
	/**
	 * The current group. It is replaced by bindGroup and changed in place by saveSetting after a
	 * successful save.
	 */
	private SyWorkGroupVm mGroup;
	private QunNumbersAdapter mAdapter;
	private RowItemSelect mJoinTypeRow;
	private RowItemSelect mOpenRow;
	private RowItemSelect mGongGaoRow;
	private BroadcastReceiver mReceiver;

	/**
	 * The group must be Serializable, because onCreate reads it back with getSerializableExtra
	 * under the same "Group" key.
	 */
	public static void show(Context context, SyWorkGroupVm group) {
		Intent intent = new Intent(context, QunSettingActivity.class);
		intent.putExtra("Group", group);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because initView and getContentView dereference mGroup, so it
		// must exist before anything calls them.
		mGroup = (SyWorkGroupVm) getIntent().getSerializableExtra("Group");
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the views that bindGroup fills are already in place.
		bindGroup(mGroup);
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	private void registBroadcast() {
		// The receiver is created once and reused if registration runs again.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER.equals(act)) {
						String gId = intent.getStringExtra(BrokerBroadcast.BUNDLE_GROUP_ID);
						String mId = intent.getStringExtra(BrokerBroadcast.BUNDLE_MEMBER_ID);
						// Broadcasts for other groups are ignored. If the current user was removed
						// the screen closes; for anyone else the group is re-fetched so the member
						// count and avatars update. exitQun sends this same broadcast for the
						// user.
						if (mGroup.getId().equals(gId)) {
							if (BrokerConfig.getInstance().isSelf(mId)) {
								finish();
							}
							else {
								refreshGroup(mGroup.getId());
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { 
				BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER }, mReceiver);
	}

	private void unregistBroadcast() {
		// Guards the case where registration never happened.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.qun_setting));
		mBtnRight.setVisibility(View.GONE);

		mIcon = (ImageView) findViewById(R.id.iv_icon);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvRole = (TextView) findViewById(R.id.tv_qun_role);
		mLlNumbers = (LinearLayout) findViewById(R.id.ll_numbers);
		mLlNumbers.setOnClickListener(this);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mGvNumbers = (GridView) findViewById(R.id.gv_qun_numbers);
		mLlSetting = (LinearLayout) findViewById(R.id.ll_setting_holder);
		mLlPermission = (LinearLayout) findViewById(R.id.ll_permission_holder);
		mLlPermission.setOnClickListener(this);
		
		mJoinTypeRow = new RowItemSelect(this, getString(R.string.qun_join_type), "");
		mJoinTypeRow.getView().setOnClickListener(this);
		mLlSetting.addView(mJoinTypeRow.getView());
		mOpenRow = new RowItemSelect(this, getString(R.string.qun_open), "");
		mOpenRow.getView().setOnClickListener(this);
		mLlSetting.addView(mOpenRow.getView());
		mGongGaoRow = new RowItemSelect(this, getString(R.string.qun_gonggao), "");
		mGongGaoRow.getView().setOnClickListener(this);
		mLlSetting.addView(mGongGaoRow.getView());
		
		mAdapter = new QunNumbersAdapter();
		mGvNumbers.setAdapter(mAdapter);
		mGvNumbers.setVisibility(View.VISIBLE);
		mGvNumbers.setSelector(R.drawable.btn_default_bg_selector);
		mGvNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the extra last cell is the "add member" button
				if (position == mAdapter.numberCount && mGroup.getWgRo() >= 0) {
					applyNumber();
				}
			}
		});
		
		// Only plain members and admins get the exit button; owners (2) and guests (-1) do not.
		if (mGroup.getWgRo() == 0 || mGroup.getWgRo() == 1) {
			View v = this.getLayoutInflater().inflate(R.layout.panel_qun_exit, null);
			this.addContentView(v);
			Button btnExit = (Button) v.findViewById(R.id.btn_qun_exit);
			btnExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitQun();
				}
			});
		}
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this, R.layout.content_qun_setting) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Every pull, whatever the page index, re-fetches the whole group detail.
				refreshGroup(mGroup.getId());
			}
		};
		return mPtrScroll.getView();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_APPLY_NUMBERS) {
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen contacts as a serializable list under "Selected".
				// An empty or missing list sends nothing.
				List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
				if (list != null && list.size() > 0) {
					if (BrokerApplication.checkLoginAndNetwork(true)) {
						ApiInputParams params = new ApiInputParams("Id", mGroup.getId());
						// Adds one Mid entry per selected contact, so all invitees go in a single
						// request.
						for (SyAddressBook ab : list) {
							params.put(new String("Mid"), ab.getId());
						}
						OpenApi.inviteWorkGroup(params, new ApiResponseBase() {
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret) {
								// A status code of 1 means success. Failures show the server's
								// title only when it is non-empty. The group is not refreshed
								// after an invite.
								if (ret != null && ret.getStatusCode() == 1) {
									UiHelper.showToast(QunSettingActivity.this, "邀请成功", R.drawable.ok);
								}
								else if (ret != null && !StringUtils.isEmpty(ret.getTitle())) {
									UiHelper.showToast(QunSettingActivity.this, ret.getTitle(), R.drawable.error);
								}
							}
						});
					}
				}
			}
		}
	}
	
	private void exitQun() {
		// Captured before the dialog so the confirm callback and the broadcast both use the same
		// id.
		final String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			new SyMessageDialog(this, 2)
				.setTitleText("确定退出本群吗?")
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						ApiInputParams params = new ApiInputParams(new String("Id"), mGroup.getId());
						params.put("Mid", selfId);
						OpenApi.removeWorkGroupMember(params, new ApiResponseBase() {
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret) {
								if (ret != null) {
									if (ret.getStatusCode() == 1) {
										UiHelper.showToast(QunSettingActivity.this, "已退出本群", R.drawable.ok);
										// Tells other listeners, including this screen's own
										// receiver, that the user left the group before the screen
										// closes.
										BrokerBroadcast.broadcastRemoveQunMember(mGroup.getId(), selfId);
										finish();
									}
									else if (!StringUtils.isEmpty(ret.getTitle())) {
										UiHelper.showToast(QunSettingActivity.this, ret.getTitle(), R.drawable.error);
									}
								}
							}
						});
					}
				})
				.setNegativeButton("取消", null)
				.show();
		}
	}
	
	private String getRoleName(int role) {
		// Maps role codes to labels: -1 guest, 0 member, 1 admin, 2 owner. Any other value falls
		// back to the member label.
		return (role == -1 ? "游客" : 
			(role == 0 ? "普通成员" : 
				(role == 1 ? "管理员" : 
					(role == 2 ? "群主" : "普通成员"))));
	} 
	
	private int getRoleBg(int role) {
		// Uses the same role mapping as getRoleName, picking the badge background, with unknown
		// roles getting the member style.
		return (role == -1 ? R.drawable.round_bg4 : 
			(role == 0 ? R.drawable.round_bg3 : 
				(role == 1 ? R.drawable.round_bg2 : 
					(role == 2 ? R.drawable.round_bg1 : R.drawable.round_bg3))));
	} 

	public void bindGroup(SyWorkGroupVm group) {
		// A null group is ignored and the previous data stays on screen.
		if (group != null) {
			mGroup = group;
			UiHelper.setImage(group.getIcon(), mIcon, null);
			mTvName.setText(group.getTt());
			mTvRole.setText(getRoleName(group.getWgRo()));
			mTvRole.setBackgroundResource(getRoleBg(group.getWgRo()));
			mTvNumber.setText(group.getPc() + "人");
			SyDictVm jt = SyDictVm.findDict(SyConstDict.WorkGroupJoinType, mGroup.getJt());
			// If the join-type code has no dictionary entry, the row keeps whatever text it
			// already had.
			if (jt != null) {
				mJoinTypeRow.setValue(jt.getValue());
			}
			mOpenRow.setValue(mGroup.getGv() == 1 ? "允许游客访问" : "不允许游客访问");
			mGongGaoRow.setValue(StringUtils.isEmpty(mGroup.getDe()) ? "暂无公告" : mGroup.getDe());
			// Makes the grid call getCount again, which recomputes numberCount from the new avatar
			// list.
			mAdapter.notifyDataSetChanged();
		}
	}

	public void refreshGroup(String groupId) {
		if (BrokerApplication.checkLoginAndNetwork(false)) {
			ApiInputParams params = new ApiInputParams("Id", groupId);
			OpenApi.getWorkGroupDetail(params, true, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Ends the pull-to-refresh indicator only once the call has completed. In the
					// offline branch below it is ended at once so the indicator does not stay
					// spinning.
					if (completed) {
						mPtrScroll.loadComplete();
					}
					if (ret != null && ret.getStatusCode() == 1) {
						SyWorkGroupVm wg = ret.fromExtend(SyWorkGroupVm.class);
						if (wg != null) {
							bindGroup(wg);
						}
					}
				}
			});
		}
		else {
			mPtrScroll.loadComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity against the member area, the three setting rows and
		// the permission panel.
		if (v == mLlNumbers) {
			AddressBookActivity.showQunNumbers(this, mGroup.getId());
		}
		else if (v == mJoinTypeRow.getView()) {
			showJoinTypeDlg();
		}
		else if (v == mOpenRow.getView()) {
			showOpenDlg();
		}
		else if (v == mGongGaoRow.getView()) {
			showGongGaoDlg();
		}
		else if (v == mLlPermission) {
			showPermission();
		}
	}

	private void applyNumber() {
		AddressBookActivity.applyJoinQun(this, mGroup.getId(), REQUEST_CODE_APPLY_NUMBERS);
	}
	
	private void showJoinTypeDlg() {
		if (mGroup.getWgRo() == 1 || mGroup.getWgRo() == 2) {
			String title = getString(R.string.qun_join_type);
			ArrayList<String> items = new ArrayList<>();
			// Stays -1 when the current join type is not in the dictionary, so no item is
			// preselected.
			int selected = -1;
			for (int i = 0; i < SyConstDict.WorkGroupJoinType.size(); i++) {
				SyDictVm dict = SyConstDict.WorkGroupJoinType.get(i);
				items.add(dict.getValue());
				if (dict.getKey() == mGroup.getJt()) {
					selected = i;
				}
			}
			UiHelper.showSelectorDlg(mPtrScroll.getView(), title, items, selected, 
					new UiHelper.DlgItemSelectedListener() {
				@Override
				public void OnDlgItemSelected(int position, String text) {
					// The position indexes the same WorkGroupJoinType list used to build the
					// items, so it maps back to the matching dictionary key.
					SyDictVm dict = SyConstDict.WorkGroupJoinType.get(position);
					saveSetting(0, dict.getKey(), dict.getValue());
				}
			});
		}
	}
	
	private void showOpenDlg() {
		if (mGroup.getWgRo() == 1 || mGroup.getWgRo() == 2) {
			String title = getString(R.string.qun_open);
			ArrayList<String> items = new ArrayList<>();
			// The item order matches the Gv values: index 0 means Gv 0 (no guests) and index 1
			// means Gv 1. For example, Gv=1 preselects index 1, and picking index 0 saves Gv 0.
			items.add("不允许游客访问");
			items.add("允许游客访问");
			int selected = (mGroup.getGv() == 1 ? 1 : 0);
			UiHelper.showSelectorDlg(mPtrScroll.getView(), title, items, selected, 
					new UiHelper.DlgItemSelectedListener() {
				@Override
				public void OnDlgItemSelected(int position, String text) {
					saveSetting(1, position, text);
				}
			});
		}
	}
	
	private void showGongGaoDlg() {
		// Admins and owners get an editable field. Everyone else sees a read-only dialog, and only
		// when an announcement exists.
		if (mGroup.getWgRo() == 1 || mGroup.getWgRo() == 2) {
			final EditText edt = new EditText(this);
			edt.setBackgroundResource(R.color.transparent);
			edt.setText(mGroup.getDe());
			edt.setTextColor(getResources().getColor(R.color.content_text_color));
			edt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			edt.setGravity(Gravity.TOP);
			edt.setLines(5);
			int px = LocalDisplay.dp2px(10);
			edt.setPadding(px, px, px, px);
			new SyMessageDialog(this)
				.setTitleText(getString(R.string.qun_gonggao))
				.setCustomView(edt)
				.setPositiveButton("保存", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						// The key argument is unused for announcements, so 0 is passed.
						saveSetting(2, 0, edt.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
		}
		else {
			if (!StringUtils.isEmpty(mGroup.getDe())) {
				SyDialogHelper.showInfoDlg(this, getString(R.string.qun_gonggao), mGroup.getDe(), "关闭");
			}
		}
	}
	
	private void showPermission() {
		QunPermissionActivity.show(this, mGroup.getId());
	}
	
	/**
	 * type: 0 = join type, 1 = guest access, 2 = announcement
	 */
	private void saveSetting(final int type, final int key, final String value) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在提交设置");
			ApiInputParams params = new ApiInputParams("Id", mGroup.getId());
			// Each request sends both Jt and Gv, and the field not being changed is resent from
			// mGroup. De is sent only for announcement saves.
			if (type == 0) {
				params.put("Jt", key);
				params.put("Gv", mGroup.getGv());
			}
			else if (type == 1) {
				params.put("Jt", mGroup.getJt());
				params.put("Gv", key);
			}
			else if (type == 2) {
				params.put("Jt", mGroup.getJt());
				params.put("Gv", mGroup.getGv());
				params.put("De", value);
			}
			OpenApi.saveWorkGroup(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// The loading dialog is dismissed on every response, including a null one.
					dlg.dismiss();
					String msg = "保存失败";
					// Local state and the row text change only on success, so a failed save leaves
					// the screen showing the stored values.
					if (ret != null && ret.getStatusCode() == 1) {
						SyDialogHelper.showSuccessDlg(QunSettingActivity.this, "保存成功", null, "确定");
						if (type == 0) {
							mGroup.setJt(key);
							mJoinTypeRow.setValue(value);
						}
						else if (type == 1) {
							mGroup.setGv(key);
							mOpenRow.setValue(value);
						}
						else if (type == 2) {
							mGroup.setDe(value);
							mGongGaoRow.setValue(value);
						}
					}
					else {
						if (ret != null && !StringUtils.isEmpty(ret.getTitle())) {
							msg = ret.getTitle();
						}
						SyDialogHelper.showErrorDlg(QunSettingActivity.this, msg, null, "确定");
					}
				}
			});
		}
	}
	
	private class QunNumbersAdapter extends BaseAdapter {
		/**
		 * The number of avatar cells shown, capped at 5. It is written in getCount and read by
		 * getView and the grid click handler.
		 */
		private int numberCount;
		
		@Override
		public int getCount() {
			if (mGroup != null && mGroup.getPcIc() != null) {
				numberCount = mGroup.getPcIc().size();
			}
			else {
				numberCount = 0;
			}
			if (numberCount > 5) {
				numberCount = 5;
			}
			// Adds one extra cell for the add button when the user is not a guest. For example, 8
			// members give 5 avatars plus 1 add cell, for 6 cells.
			return (mGroup != null && mGroup.getWgRo() >= 0) ? numberCount + 1 : numberCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CircularImageView iv = null;
			// Reuses a recycled view only if it is already a CircularImageView.
			if (convertView != null && convertView instanceof CircularImageView) {
				iv = (CircularImageView) convertView;
			}
			else {
				iv = new CircularImageView(parent.getContext());
				iv.setBorderWidth(1);
				iv.setBorderColor(getResources().getColor(R.color.transparent));
				iv.setBorderAlpha(0);
			}
			if (iv != null) {
				int width = parent.getWidth();
				// When the grid has no width yet, the view is returned with no size or image set.
				if (width > 0) {
					// Leaves 80 px and splits the rest into six square cells. For example, a width
					// of 680 gives (680-80)/6 = 100 px per side.
					width = (width - 80) / 6;
					iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
					iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Positions below numberCount show member avatars from getPcIc. The cell at
					// numberCount shows the add-member icon.
					if (position < numberCount) {
						UiHelper.setImage(mGroup.getPcIc().get(position), iv, null);
					}
					else {
						iv.setImageResource(R.drawable.add_qun_number);
					}
				}
			}
			return iv;
		}
		
	}

}
