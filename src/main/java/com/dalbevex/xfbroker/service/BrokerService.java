package com.dalbevex.xfbroker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalbevex.xfbroker.task.AddressBookTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台服务<br/>
 * 
 * 启动后约5秒由BrokerApplication启动, 开机时由BootReceiver启动; 运行周期性后台任务
 * (聊天消息轮询、消息提醒、自动上班打卡), 并同步一次通讯录<br/>
 */
public class BrokerService extends Service
{
	private final List<AbsBackgroundTask> mTasks = new ArrayList<AbsBackgroundTask>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		mTasks.add(new ChatMessageTask());
		mTasks.add(new MessageRemindTask());
		mTasks.add(new AutoStartWorkTask(this));
		for (AbsBackgroundTask task : mTasks)
		{
			task.start();
		}
		AddressBookTask.doBackground(new AddressBookTask());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		for (AbsBackgroundTask task : mTasks)
		{
			task.stop();
		}
		mTasks.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
