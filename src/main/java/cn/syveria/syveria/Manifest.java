/*
 * Holds two custom permission name strings as constants.
 */
package cn.syveria.syveria;

public  final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="cn.syveria.syveria.permission.JPUSH_MESSAGE";//应用程序自定义规则
		public static final java.lang.String syveria="getui.permission.GetuiService.cn.syveria.syveria";//应用程序自定义规则
	}
}
