/*
 * Turns push broadcasts into system notifications, or stores a push client id, depending on the
 * integer "action" extra. Action 10001 carries a JSON payload whose "title", "content", "t" (type)
 * and "i" (target) keys are read and passed to showNotify, which picks the activity to open.
 * Action 10002 saves the "clientid" extra as the push token. The notification manager and launcher
 * bitmap are fetched from AppContext.mContext when the receiver is constructed, so that context
 * must already be set.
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
import android.util.Log;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity1;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.util.Util;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GTMessageReceiver extends BroadcastReceiver {

	Notification notification;
	private NotificationManager manager = (NotificationManager) AppContext.mContext
			.getSystemService(Context.NOTIFICATION_SERVICE);
	Bitmap icon = BitmapFactory.decodeResource(
			AppContext.mContext.getResources(), R.drawable.ic_launcher);
	
	Random rand = new Random();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A missing "action" reads as 0 and falls to the default branch, which does nothing.
		switch (bundle.getInt("action")) {
		// message payload
		case 10001:
			String taskid = bundle.getString("taskid");
			Log.d("TAG", "Taskid: " + taskid);
			String messageid = bundle.getString("messageid");
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				Log.d("TAG","onReceive: "+data);
				String title="";
				String content = "";
				int type = 0;
				String nid = "";
				int id = 0;
				// If parsing fails, the catch only logs, and showNotify still runs with whatever
				// was read so far. For example, invalid JSON gives an empty title and content and
				// type 0, which opens MainActivity.
				if(data!=null&&data.length()!=0){
					try {
						JSONObject obj=new JSONObject(data);
						Log.d("TAG", "content:=========="+obj.optString("content"));
						if(!obj.isNull("title")){
							title=obj.getString("title");
						}
						if(!obj.isNull("content")){
							content=obj.getString("content");
						}
						if(!obj.isNull("t")){
							type=obj.optInt("t");
							Util.debug("======="+"BaseActivity.isRunning======="+BaseActivity.isRunning);
							// While an app activity is running, types 1, 2 and 3 are dropped
							// without a notification; other types, including 6, still notify.
							if(BaseActivity.isRunning){
								if(type==1){
									return;
								}else if(type==2){
									return;
								}else if(type==3){
									return;
								}
								
							}
							// Type 5 keeps "i" as a string, later used as FoundPlayActivity's url.
							// Any other type reads it as an int, which is 0 when "i" is absent or
							// not numeric.
							if (type == 5) {
								nid = obj.optString("i");
							} else if(type!=3||type!=4) {
								id=obj.optInt("i");
							}
							Log.d("TAG", "get custom value:"+obj.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The int id arrives in showNotify's parameter named nid, and the string in sId.
				showNotify(context, title, content,type,id,nid);
			}
			break;

		// client id
		case 10002:
			String cid = bundle.getString("clientid");
			// Kept both in memory and in the "syveria" preferences under "push_token".
			AppContext.PUSH_TOKEN = cid;
			SharedPreferencesHelper sp=new SharedPreferencesHelper(context, "syveria");
			sp.putValue("push_token", AppContext.PUSH_TOKEN);
			break;
		default:
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showNotify(Context context,String title,String content,int type,int nid,String sId) {
		// A single number from 0 to 999 serves as both the PendingIntent request code and the
		// notification id. With FLAG_UPDATE_CURRENT, a repeated draw replaces the earlier
		// notification and its intent extras.
		int randNum = rand.nextInt(1000);
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(AppContext.mContext);
		stackBuilder.addParentStack(MainActivity.class);
		Log.d("TAG","type:=============="+type);
		Intent resultIntent;
		if (type == 1) {
			resultIntent = new Intent(context, ZhiboDetailsActivity1.class);
			resultIntent.putExtra("id", nid);
			Util.debug("===推送===="+nid);
			// The "tuisong" extra is added only while the target activity's static tuisong flag is
			// false.
			if(!ZhiboDetailsActivity1.tuisong)resultIntent.putExtra("tuisong", true);
		} else if(type == 2) {
			resultIntent = new Intent(context, LiuyanDetileActivity.class);
			resultIntent.putExtra("id",nid);
			if(!LiuyanDetileActivity.tuisong)resultIntent.putExtra("tuisong", true);
		} else if(type == 3) {
			Log.d("TAG", "跳转客户留言界面");
			resultIntent = new Intent(context, KefuLiuyanDetileActivity.class);
			if(!KefuLiuyanDetileActivity.tuisong)resultIntent.putExtra("tuisong", true);
		} else if(type == 5) {
			resultIntent = new Intent(context, FoundPlayActivity.class);
			resultIntent.putExtra("title", "活动");
			resultIntent.putExtra("url", sId);
			resultIntent.putExtra("guanggao", 1);
		}else if (type == 6) {
			resultIntent = new Intent(context, HighterUpHome.class);
			resultIntent.putExtra("id", nid);
			Util.debug("===推送===="+nid);
			if(!HighterUpHome.tuisong)resultIntent.putExtra("tuisong", true);
		}else{
			resultIntent = new Intent(context, MainActivity.class);
		}
		
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				randNum, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new NotificationCompat.Builder(context)
				.setLargeIcon(icon).setContentIntent(resultPendingIntent)
				.setTicker("").setContentInfo("").setContentTitle(title)
				.setContentText(content).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		// Sets the small status-bar icon on the built object, because the builder chain sets only
		// the large icon.
		notification.icon = R.drawable.ic_launcher;
		manager.notify(randNum, notification);
	}

}
