/*
 * Sets up process-wide behaviour when the application starts: it initialises CrashHandler with the
 * application context, registers BootReceiver for module installs and removals, then configures
 * Umeng push through recieviceMessage. Push setup registers
 * two handlers on the PushAgent. The first records click statistics for custom messages and builds
 * a custom notification layout for messages whose A value is 1. The second opens a detail page
 * when a notification is tapped. It checks isServiceRunning to choose the screen:
 * WelcomeADActivity if MainService of this package is running, SplashActivity otherwise, and both
 * receive the URL under detailUrl.
 */
package gnnt.MEBS.FrameWork.applications;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import gnnt.MEBS.FrameWork.Receiver.BootReceiver;
import gnnt.MEBS.FrameWork.activitys.SplashActivity;
import gnnt.MEBS.FrameWork.activitys.WelcomeADActivity;
import gnnt.MEBS.FrameWork87.R;

import java.util.List;

public class CrashApplication extends Application {
	private PushAgent mPushAgent;

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = null;
		/* 捕获异常 */
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// 模块安装、卸载的广播只送达运行时注册的接收者
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(new BootReceiver(), packageFilter);

		recieviceMessage();
	}

	
	
	public void recieviceMessage(){
		
		mPushAgent = PushAgent.getInstance(this);  //初始化友盟推送
		mPushAgent.setDebugMode(false);

		mPushAgent.setMergeNotificaiton(false);//设置通知栏不合并
		//设置消息展示通知
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The statistics call is posted to a Handler made on the thread running this
				// callback, so it runs on that thread's Looper after dealWithCustomMessage has
				// returned; new Handler() needs that thread to have a Looper.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						boolean isClickOrDismissed = true;
						if(isClickOrDismissed) {
							//自定义消息的点击统计
							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} else {
							//自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
						}
					}
				});

			}

			//自定义通知栏样式
			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				
				// Only an A value of 1 gets the custom RemoteViews layout, with msg.n as title and
				// the logo drawable as large icon; every other value falls through to return null.
				switch (msg.A) {
								
								case 1:
									
									Notification mNotification = new Notification();
									// 使用自定义的Notification布局
									RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
									myNotificationView
											.setTextViewText(R.id.notification_title, msg.n);
									myNotificationView
											.setImageViewBitmap(R.id.notification_large_icon, 
													BitmapFactory.decodeResource(context.getResources(),R.drawable.logo));	

									// FLAG_AUTO_CANCEL removes the notification from the bar once
									// the user taps it.
									mNotification.flags = Notification.FLAG_AUTO_CANCEL;
									mNotification.contentView = myNotificationView;
									return mNotification;
								default:
									break;
								}
				
		           return null;
			}
		};
		mPushAgent.setMessageHandler(messageHandler); //设置展示通知监听器
		
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String detailUrl = msg.u;
				// A tap with a null or empty URL opens nothing, since TextUtils.isEmpty covers
				// both cases.
				if (!TextUtils.isEmpty(detailUrl)) {
					if(isServiceRunning())
					{
						Intent intent = new Intent(context, WelcomeADActivity.class);
						intent.putExtra("detailUrl", detailUrl);
						// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on
						// the Application, which has no activity task of its own.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(context, SplashActivity.class);
						intent.putExtra("detailUrl", detailUrl);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		};
		//使用自定义的NotificationHandler处理消息通知的点击
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	
	/**
	 * Scans at most the first 100 running services and needs both the class name and the package
	 * to match, so a service with the same class name in another package does not count; an empty
	 * list returns false at once.
	 */
	public boolean isServiceRunning(){
		String SERVICE_NAME = "gnnt.MEBS.FrameWork.services.MainService";
		boolean isRunning = false;
		
		ActivityManager activityManager = (ActivityManager)this.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo>  serviceList  = activityManager.getRunningServices(100);
		
		if (!(serviceList.size()>0)) {
			return false;
		}
		
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(SERVICE_NAME) == true
					&& serviceList.get(i).service.getPackageName().equals("gnnt.MEBS.FrameWork")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
