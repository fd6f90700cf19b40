/*
 * Lets a broker turn auto attendance and start-work and off-work reminders on or off, and pick
 * each reminder's minutes, all kept in a per-broker SharedPreferences file. initView binds the
 * toggles and rows, opens the preferences named from the last broker's id plus FILE, and calls
 * checkSharedPreferences. That method redraws every toggle, row and label from the stored values.
 * Each toggle writes its key, commits and redraws. Each reminder row opens a 0–60 NumberPicker
 * dialog whose confirm button saves the minutes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.dialog.CustomDialog;

public class SetAutoAttendaceActivity extends BaseBackActivity {
	private String uid;
	/**
	 * Suffix of the preference file name; it is prefixed with uid so each broker has separate
	 * settings.
	 */
	private String FILE = "auto_attendance";
	private Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Single editor created in initView; every listener writes through it and commits at once.
	 */
	private SharedPreferences.Editor editor;
	private ToggleButton tbt_auto, tbt_start_work_remind,
			tbt_off_work_remind;
	private LinearLayout lay_start_work_remind, lay_off_work_remind;
	/**
	 * Last value the matching picker reported. Only a scroll changes it, so confirming without
	 * scrolling saves the value left from before, which is 0 at first.
	 */
	private int start_work_remind_time;
	private TextView tv_start_work_remind, tv_off_work_remind;
	private int off_work_remind_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Redraws the screen from storage. A reminder's row is shown only while that reminder is on. A
	 * stored time of -1, the default for a missing key, means unset and shows the prompt text.
	 * setChecked here fires a toggle's listener when its state changes. The listener writes back
	 * the same value and calls this method again, which then changes nothing, so it stops after
	 * one round.
	 */
	private void checkSharedPreferences() {
		if (sharedPreferences.getBoolean("auto", false)) {
			tbt_auto.setChecked(true);
		} else {
			tbt_auto.setChecked(false);
		}

		if (sharedPreferences.getBoolean("start_work_remind", false)) {
			tbt_start_work_remind.setChecked(true);
			lay_start_work_remind.setVisibility(View.VISIBLE);
		} else {
			tbt_start_work_remind.setChecked(false);
			lay_start_work_remind.setVisibility(View.GONE);
		}

		if (sharedPreferences.getBoolean("off_work_remind", false)) {
			tbt_off_work_remind.setChecked(true);
			lay_off_work_remind.setVisibility(View.VISIBLE);
		} else {
			tbt_off_work_remind.setChecked(false);
			lay_off_work_remind.setVisibility(View.GONE);
		}

		if (sharedPreferences.getInt("start_work_remind_time", -1) != -1){
			tv_start_work_remind.setText("上班前"
					+ sharedPreferences.getInt("start_work_remind_time", -1)
					+ "分钟");
		}else{
			tv_start_work_remind.setText("设置上班提醒时间");
		}
		if (sharedPreferences.getInt("off_work_remind_time", -1) != -1) {
			tv_off_work_remind.setText("下班后"
					+ sharedPreferences.getInt("off_work_remind_time", -1)
					+ "分钟");
		} else {
			tv_off_work_remind.setText("设置下班提醒时间");
		}
	}

	@Override
	protected void initView() {

		// The broker id read here names the preference file opened at the end of this method.
		uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		lay_start_work_remind = (LinearLayout) findViewById(R.id.lay_startwork_remind);
		lay_off_work_remind = (LinearLayout) findViewById(R.id.lay_offwork_remind);
		tbt_auto = (ToggleButton) findViewById(R.id.tbt_auto);
		tbt_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Writes the new state and redraws; for the reminder toggles this shows or hides
				// the linked row.
				if (isChecked) {
					editor.putBoolean("auto", true);
				} else {
					editor.putBoolean("auto", false);
				}
				editor.commit();
				checkSharedPreferences();
			}
		});

		tbt_start_work_remind = (ToggleButton) findViewById(R.id.tbt_startwork_remind);
		tbt_start_work_remind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							editor.putBoolean("start_work_remind", true);
						} else {
							editor.putBoolean("start_work_remind", false);
						}
						editor.commit();
						checkSharedPreferences();
					}
				});

		tbt_off_work_remind = (ToggleButton) findViewById(R.id.tbt_offwork_remind);
		tbt_off_work_remind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							editor.putBoolean("off_work_remind", true);
						} else {
							editor.putBoolean("off_work_remind", false);
						}
						editor.commit();
						checkSharedPreferences();
					}
				});

		tv_start_work_remind = (TextView) findViewById(R.id.tv_start_work_remind);
		lay_start_work_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker on each tap, limited to 0–60 minutes. It opens at its minimum, not
				// at the stored time.
				NumberPicker mPicker = new NumberPicker(mContext);
				mPicker.setMinValue(0);
				mPicker.setMaxValue(60);
				mPicker.setScrollContainer(true);
				mPicker
						.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							@Override
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
								start_work_remind_time = newVal;
							}
						});
				CustomDialog mAlertDialog = new CustomDialog.Builder(mContext)
						.setTitle("上班前，提前几分钟提醒")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirm updates the label directly and saves the minutes
										// under start_work_remind_time, so checkSharedPreferences
										// later shows the same text.
										tv_start_work_remind.setText("上班前"
												+ String
														.valueOf(start_work_remind_time)
												+ "分钟");
										editor.putInt("start_work_remind_time",
												start_work_remind_time);
										editor.commit();
										dialog.dismiss();
									}
								}).setContentView(mPicker).create();
				mAlertDialog.show();
			}
		});

		tv_off_work_remind = (TextView) findViewById(R.id.tv_off_work_remind);
		lay_off_work_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberPicker mPicker = new NumberPicker(mContext);
				mPicker.setMinValue(0);
				mPicker.setMaxValue(60);
				mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						off_work_remind_time = newVal;
					}
				});
				CustomDialog mAlertDialog = new CustomDialog.Builder(mContext)
						.setTitle("下班后，延迟几分钟提醒")
						.setContentView(mPicker)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Same flow as the start reminder, stored under
										// off_work_remind_time.
										tv_off_work_remind.setText("下班后"
												+ String
														.valueOf(off_work_remind_time)
												+ "分钟");
										editor.putInt("off_work_remind_time",
												off_work_remind_time);
										editor.commit();
										dialog.dismiss();
									}
								}).create();
				mAlertDialog.show();
			}
		});

		// Opened after the listeners are attached but before checkSharedPreferences. That call,
		// and any listener it triggers, uses sharedPreferences and editor.
		sharedPreferences = getSharedPreferences(uid + FILE,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		checkSharedPreferences();
	}

	/**
	 * Plain launcher with no extras and no result.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, SetAutoAttendaceActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.set_auto_attendance;
	}

	@Override
	protected View getContentView() {
		// Drops the platform title bar and applies Holo Light before inflating, since window
		// features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_Light);
		View mView = getLayoutInflater().inflate(
				R.layout.activity_set_auto_attendance, null);
		return mView;
	}
}
