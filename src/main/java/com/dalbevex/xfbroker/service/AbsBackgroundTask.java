/*
 * Runs a subclass's doTask on a daemon Timer, first at once and then every getPeriod()
 * milliseconds after start(). A tick that finds the user logged out while the network is up calls
 * BrokerApplication.login() instead of the task. An ACTION_LOGIN receiver then runs doTask as soon
 * as a successful login is reported, so the task does not wait a full period. stop() cancels the
 * timer and unregisters the receiver.
 */
package com.dalbevex.xfbroker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期性后台任务处理类<br/>
 * 
 * 未登录且网络可用时先登录, 登录成功后再执行任务<br/>
 */
public abstract class AbsBackgroundTask
{
	private BroadcastReceiver mReceiver;
	
	private Timer mTimer = new Timer(true);
	
	private boolean mTaskStarted;
	
	private TimerTask mTask = new TimerTask()
	{
		@Override
		public void run()
		{
			// Offline ticks still run doTask; only the logged-out and online case skips it in
			// favour of login.
			if(!BrokerApplication.isLogined() && BrokerApplication.isNetworkConnected())
			{
				BrokerApplication.login();
			}
			else
			{
				// 执行后台任务
				doTask();
			}
		}
	};
	
	/**
	 * 获取后台任务执行的间隔时间
	 */
	protected abstract int getPeriod();
	
	/**
	 * 执行后台任务
	 */
	protected abstract void doTask();
	
	private void registBroadcast()
	{
		if(mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_LOGIN.equals(act))
					{
						Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
						// mTaskStarted keeps a late login broadcast from running the task after
						// stop() has cleared it.
						if((success != null) && success && mTaskStarted)
						{
							// 登录成功, 开始执行
							doTask();
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
	}
	
	private void unregistBroadcast()
	{
		if(mReceiver != null)
		{
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * 开始执行周期性后台任务
	 */
	public void start()
	{
		mTaskStarted = true;
		// 注册广播
		registBroadcast();
		// 开始定时任务
		mTimer.schedule(mTask, 0, getPeriod());
	}
	
	/**
	 * 停止周期性后台任务
	 */
	public void stop()
	{
		// AutoStartWorkTask stops itself, and BrokerService stops every task again on destroy
		if(!mTaskStarted) return;
		mTaskStarted = false;
		mTimer.cancel();
		
		unregistBroadcast();
	}
}
