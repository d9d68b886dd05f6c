/* Stand-in for ShareSDK's AbstractWeibo: a sign-in/share platform. The stand-in lists five named platforms;
 * share() sends nothing anywhere and reports onComplete(ACTION_SHARE) to the listener at once, on the caller's thread.
 * Written from this app's callers. */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public abstract class AbstractWeibo {
	public static final int ACTION_SHARE = 9;

	private static final String[] NAMES = { "新浪微博", "腾讯微博", "QQ空间", "微信好友", "短信" };

	private final String name;
	private WeiboActionListener listener;

	AbstractWeibo(String name) {
		this.name = name;
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static AbstractWeibo[] getWeiboList(Context context) {
		AbstractWeibo[] list = new AbstractWeibo[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			list[i] = new Platform(NAMES[i]);
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void setWeiboActionListener(WeiboActionListener listener) {
		this.listener = listener;
	}

	public void share(String text) {
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("text", text);
			listener.onComplete(this, ACTION_SHARE, res);
		}
	}

	private static class Platform extends AbstractWeibo {
		Platform(String name) {
			super(name);
		}
	}
}
