/*
 * Keeps one shared list of open activities so that a flow's pages can be finished together: each
 * page adds itself once, and cleanActivityList() finishes those not already finishing and then
 * empties the list.
 */
package cn.syveria.syveria.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录注册、登录流程中打开的页面，完成后一起关闭
 */
public class ActivityListUtil {

	private static ActivityListUtil instence;

	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ActivityListUtil getInstence() {
		if (instence == null) {
			instence = new ActivityListUtil();
		}
		return instence;
	}

	public void addActivityToList(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void cleanActivityList() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
