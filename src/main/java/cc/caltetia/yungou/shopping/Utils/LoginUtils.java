/*
 * Keeps the logged-in user's profile and a few app flags in one private SharedPreferences file,
 * accessed through static getters and setters. The preferences object and a single shared Editor
 * are created when the class loads, so ApplicationHolder must already hold the application before
 * any method here is first used. Every setter commits immediately. Getters fall back to an empty
 * string, or 0, when a key was never written. Login state is simply whether a non-empty uid is
 * stored.
 */
package cc.caltetia.yungou.shopping.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cc.caltetia.yungou.shopping.Gson.UserGson;

import com.mykar.framework.ApplicationHolder;

public class LoginUtils {
	public static final String USEERINFO = "userInfo";

	private final static String UID = "uid";// uid
	private final static String MOBILE = "mobile";// 手机号码
	private final static String NICKNAME = "nickname";// 网名
	private final static String Cookie = "Cookie";// Cookie
	private final static String HEADIMGURL = "headimgurl";// 头像
	private final static String CLASSTYPE = "classtype";// 客户类型
	private final static String AGENCYAREA = "agencyarea";//代理级别
	private final static String CLASSTYPENAME = "classtypename";//客户类型
	private final static String GWCSIZE = "gwcsize";
	private final static String ROLE = "role";
	
	private final static String YINDAO = "yindao";
	private final static String QUESTION = "question";
	private final static String PASSWORD = "password";
	public static final int NO = 0;
	public static final int YES = 1;
	private static SharedPreferences shared = ApplicationHolder
			.getmApplication().getSharedPreferences(USEERINFO,
					Context.MODE_PRIVATE);
	/**
	 * One Editor is reused by every method, so puts from any caller are written by the next
	 * commit, whichever method issues it.
	 */
	private static SharedPreferences.Editor editor = shared.edit();
	
	/**
	 * Copies the server result field by field and commits once. The PASSWORD key receives
	 * getHasPayPassword(), so getPassword() returns that value.
	 */
	public static void addLoginer(UserGson user) {
		editor.putString(UID, user.getResult().getUid());
		editor.putString(MOBILE, user.getResult().getMobile());
		editor.putString(NICKNAME, user.getResult().getNickname());
		editor.putString(HEADIMGURL, user.getResult().getHeadimgurl());
		
		editor.putString(PASSWORD, user.getResult().getHasPayPassword());
		editor.putString(QUESTION, user.getResult().getQuestion());
		editor.putString(CLASSTYPE, user.getResult().getClasstype());
		editor.putString(ROLE, user.getResult().getRole());
		editor.putString(CLASSTYPENAME, user.getResult().getAgencyarea());
		editor.putString(AGENCYAREA, user.getResult().getAgencyarea());//客户级别
		
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in every setter.
		editor.commit();
	}
	public  static void setClasstypename(String temporary) {
		editor.putString(CLASSTYPENAME, temporary);
		editor.commit();
	}

	public static String getClasstypename() {
		return (shared.getString(CLASSTYPENAME, ""));
	}
	public  static void setRole(String temporary) {
		editor.putString(ROLE, temporary);
		editor.commit();
	}

	public static String getRole() {
		return (shared.getString(ROLE, ""));
	}
	public  static void setAgencyarea(String temporary) {
		editor.putString(AGENCYAREA, temporary);
		editor.commit();
	}
	
	public static String getAgencyarea() {
		return (shared.getString(AGENCYAREA, ""));
	}
	public  static void setClasstype(String temporary) {
		editor.putString(CLASSTYPE, temporary);
		editor.commit();
	}
	public static String getClasstype() {
		return (shared.getString(CLASSTYPE, ""));
	}
	
	
	public  static void setQuestion(String temporary) {
		editor.putString(QUESTION, temporary);
		editor.commit();
	}

	public static String getQuestion() {
		return (shared.getString(QUESTION, ""));
	}
	
	public  static void setPassword(String temporary) {
		editor.putString(PASSWORD, temporary);
		editor.commit();
	}

	public static String getPassword() {
		return (shared.getString(PASSWORD, ""));
	}
	
	public  static void setYindao(String temporary) {
		editor.putString(YINDAO, temporary);
		editor.commit();
	}

	public static String getYindao() {
		return (shared.getString(YINDAO, ""));
	}
	/**
	 * An empty stored uid, as written by exitLogin, counts as logged out.
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(shared.getString(UID, ""));
	}

	/**
	 * Unlike getMobile, which defaults to "", this returns null when no mobile number was ever
	 * stored.
	 */
	public static String getMoblie() {
		return shared.getString(MOBILE, null);
	}

	public static void setUID(String uid) {
		editor.putString(UID, uid);
		editor.commit();
	}

	public static String getUID() {
		return (shared.getString(UID, ""));
	}
	public  static void setNickname(String nickname) {
		editor.putString(NICKNAME, nickname);
		editor.commit();
	}
	public static String getNickname() {
		return (shared.getString(NICKNAME, ""));
	}
	public static String getMobile() {
		return (shared.getString(MOBILE, ""));
	}
	public static String getHeadimgurl() {
		return (shared.getString(HEADIMGURL, ""));
	}
	public  static void setCookie(String cookie) {
		editor.putString(Cookie, cookie);
		editor.commit();
	}
	public static String getCookie() {
		return (shared.getString(Cookie, ""));
	}
	public  static void setGwcsize(String temporary) {
		editor.putString(GWCSIZE, temporary);
		editor.commit();
	}
	public static String getGwcsize() {
		return (shared.getString(GWCSIZE, ""));
	}

	
	/**
	 * Public and non-final, so other code can change which key setTemporary and getTemporary use.
	 */
	public static String TEMPORARY = "temporary";

	public static void setTemporary(int temporary) {
		editor.putInt(TEMPORARY, temporary);
		editor.commit();
	}

	public static int getTemporary() {
		// Returns 0 when never set, which equals NO.
		return shared.getInt(TEMPORARY, 0);
	}
	
	/**
	 * Clears only the uid, nickname and avatar URL, which is enough to make isLogin return false;
	 * mobile, cookie, role and the other keys stay stored. Always returns true.
	 */
	public static boolean exitLogin() {
		editor.putString(UID, "");
		editor.putString(NICKNAME, "");
		editor.putString(HEADIMGURL, "");
		editor.commit();
		return true;
	}

	
}
