/* Stand-in for the JPush SDK's JPushInterface: the push service's intent action and extra names, written from this app's callers. */
package cn.jpush.android.api;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
