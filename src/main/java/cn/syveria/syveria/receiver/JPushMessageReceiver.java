/*
 * Handles JPush broadcasts. A custom message becomes a system notification that opens an activity
 * chosen by the "t" value in the message's extra JSON, while an opened-notification broadcast is
 * only logged. Every broadcast's extras are first logged through printBundle. The type, id, nid,
 * title and content fields carry parsed values from the JSON step to the notification step, and
 * the notification manager and launcher bitmap come from AppContext.mContext at construction.
 */
package cn.syveria.syveria.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity1;
import cn.syveria.syveria.util.Util;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	String title;
	String content;
	Notification notification;
	private NotificationManager manager = (NotificationManager) AppContext.mContext
			.getSystemService(Context.NOTIFICATION_SERVICE);
	Bitmap icon = BitmapFactory.decodeResource(
			AppContext.mContext.getResources(), R.drawable.ic_launcher);
	
	Random rand = new Random();
	/**
	 * These start at 0 and empty. A message that lacks "t" or "i" leaves them at whatever this
	 * instance already holds.
	 */
	int type = 0;
	String nid = "";
	int id = 0;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString (JPushInterface.EXTRA_MESSAGE));
			// A single number from 0 to 999 is both the PendingIntent request code and the
			// notification id, so a repeated draw replaces the earlier notification.
			int randNum = rand.nextInt(1000);
			try {
				
				JSONObject obj=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				if(!obj.isNull("t")){


					// "t" must be a digit string: Integer.parseInt throws NumberFormatException,
					// which the JSONException handler below does not catch.
					type=Integer.parseInt(obj.optString("t"));
					Log.d(TAG, "type:"+type);
					Util.debug("======="+"BaseActivity.isRunning======="+BaseActivity.isRunning);
					// While an app activity is running, types 1, 2, 3 and 6 return here without a
					// notification.
					if(BaseActivity.isRunning){
						if(type==1){
							return;
						}else if(type==2){
							return;
						}else if(type==3){
							return;
						}else if (type == 6) {
							return;
						}

					}
					// Type 5 stores "i" as the string used for FoundPlayActivity's url. Other
					// types store it as an int, which is 0 if the value is not numeric.
					if (type == 5) {
						if(!obj.isNull("i")){
							nid = obj.optString("i");
							Log.d(TAG, "nid:"+nid);
						}
					} else if(type!=3||type!=4) {
						if(!obj.isNull("i")){
							id=obj.optInt("i");
							Log.d(TAG, "id:"+id);
						}
					}
				}
			} catch (JSONException e) {
				// On bad JSON the handler only logs, and a notification is still built from the
				// current field values.
				Log.e(TAG, "Get message extra JSON error!");
			}
			

			TaskStackBuilder stackBuilder = TaskStackBuilder
					.create(AppContext.mContext);
			stackBuilder.addParentStack(MainActivity.class);
			Log.d(TAG,"type:=============="+type);
			Intent resultIntent;
			if (type == 1) {
				resultIntent = new Intent(context, ZhiboDetailsActivity1.class);
				resultIntent.putExtra("id", id);
				Util.debug("===推送===="+id);
				if(!ZhiboDetailsActivity1.tuisong)resultIntent.putExtra("tuisong", true);
			} else if(type == 2) {
				resultIntent = new Intent(context, LiuyanDetileActivity.class);
				resultIntent.putExtra("id", id);
				if(!LiuyanDetileActivity.tuisong)resultIntent.putExtra("tuisong", true);
			} else if(type == 3) {
				Log.d(TAG, "跳转客户留言界面");
				resultIntent = new Intent(context, KefuLiuyanDetileActivity.class);
				if(!KefuLiuyanDetileActivity.tuisong)resultIntent.putExtra("tuisong", true);
			} else if(type == 5) {
				resultIntent = new Intent(context, FoundPlayActivity.class);
				resultIntent.putExtra("title", "活动");
				resultIntent.putExtra("url", nid);
				resultIntent.putExtra("guanggao", 1);
			}else if (type == 6) {
			   resultIntent = new Intent(context, HighterUpHome.class);
			   resultIntent.putExtra("id", id);
			   Util.debug("===推送===="+id);
			   Log.d(TAG, "===推送===="+id);
			   if(!HighterUpHome.tuisong)resultIntent.putExtra("tuisong", true);
			}else{
				resultIntent = new Intent(context, MainActivity.class);
			}
			
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
					randNum, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// content changes only for a non-empty message and otherwise keeps its earlier value
			// (null on a fresh instance). title is taken as sent and may be null.
			if(bundle.getString(JPushInterface.EXTRA_MESSAGE)!=null&&!"".equals(bundle.getString(JPushInterface.EXTRA_MESSAGE))){
				content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			}
			title = bundle.getString(JPushInterface.EXTRA_TITLE);
			notification = new NotificationCompat.Builder(context)
					.setLargeIcon(icon).setContentIntent(resultPendingIntent)
					.setTicker("").setContentInfo("").setContentTitle(title)
					.setContentText(content).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL).build();
			notification.icon = R.drawable.ic_launcher;
			manager.notify(randNum, notification);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "key, value" line per extra. The notification id is read as an int and the
		// connection flag as a boolean; any other key except the JSON extra goes through
		// getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is skipped with a log. Otherwise each JSON key becomes its own
				// line, so {"t":"1","i":"42"} gives lines ending "value: [t - 1]" and "value: [i -
				// 42]".
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + 
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
